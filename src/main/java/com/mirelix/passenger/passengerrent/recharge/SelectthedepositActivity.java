/*
 * Offers two choices. Paying the deposit opens RechargeDepositActivity on top of this screen.
 * Skipping it opens StudentAuthentActivity and closes this screen, so back does not return here.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.activity.ActivityBase;

public class SelectthedepositActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdeposit);
        // Binding is still needed for the two click handlers, even though no fields are bound.
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar() {
        initToolbar("交押金");
    }

    @OnClick(R.id.pay_deposit_layout)
    void payDepositLayout() {
        Intent intent = new Intent(this, RechargeDepositActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.no_pay_deposit_layout)
    void noPay() {
        Intent intent = new Intent(this, StudentAuthentActivity.class);
        startActivity(intent);
        // Finishing removes this choice screen from the back stack.
        finish();
    }
}
