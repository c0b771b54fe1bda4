/*
 * Shows a refund result, with the amount taken from the "deposit" intent extra. One button closes
 * the screen, and a link opens MoneyDetailActivity.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.activity.ActivityBase;

public class RefundResultActivity extends ActivityBase {

    @BindView(R.id.refund_value_txt)
    TextView refundValueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_result);
        ButterKnife.bind(this);
        initToolbar("退款结果");
        // A missing or empty "deposit" extra shows no amount. The value is shown as passed,
        // prefixed with ¥, with no number formatting.
        String deposit = getIntent().getStringExtra("deposit");
        if(deposit != null && !deposit.isEmpty()) {
            refundValueText.setText("¥" + deposit);
        }
    }

    @OnClick(R.id.sure_btn)
    void clickSure() {
        // Closes only this screen and returns to the one below it.
        finish();
    }

    @OnClick(R.id.scan_detail_txt)
    void clickScanDetail() {
        // This screen is not finished, so pressing back from the details returns here.
        Intent intent = new Intent(this, MoneyDetailActivity.class);
        startActivity(intent);
    }
}
