/*
 * Shows the refund amount passed in the "deposit" intent extra, prefixed with ¥, and offers
 * buttons to close the page or open MoneyDetailActivity.
 */
package com.mirelix.passenger.rent.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.activity.ActivityBase;

/**
 * 退款结果展示页面
 */
public class RefundResultActivity extends ActivityBase {

    @BindView(R.id.refund_value_txt)
    TextView refundValueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_result);
        ButterKnife.bind(this);
        initToolbar("退款结果");

        String value = getIntent().getStringExtra("deposit");
        // A missing or empty extra shows ¥0.01 instead.
        if(value == null || value.isEmpty()) {
            value = "0.01";
        }
        refundValueText.setText("¥" + value);

    }

    @OnClick(R.id.sure_btn)
    void clickSure() {
        finish();
    }

    @OnClick(R.id.scan_detail_txt)
    void clickScanDetail() {
        // Opens the money detail screen on top, leaving this page in the back stack.
        Intent intent = new Intent(this, MoneyDetailActivity.class);
        startActivity(intent);
    }
}
