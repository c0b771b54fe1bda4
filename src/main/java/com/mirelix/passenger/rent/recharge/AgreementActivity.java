/*
 * Shows the recharge agreement screen by inflating a fixed layout and setting the toolbar title,
 * with no other logic.
 */
package com.mirelix.passenger.rent.recharge;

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
