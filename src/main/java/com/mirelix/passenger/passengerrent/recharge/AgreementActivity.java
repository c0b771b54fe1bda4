/*
 * Shows the recharge agreement screen by inflating the agreement layout and passing the title 充值协议
 * to the base activity's initToolbar.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.os.Bundle;

import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.activity.ActivityBase;

public class AgreementActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initToolbar("充值协议");
    }
}
