/*
 * Shows the rider's taken orders. It places a LinE_OrderListFragment with request type "1" into
 * the new_order_fragment container of the layout it shares with the new-order screen.
 */
package com.mirelix.passenger.lin_e_da.takeaway;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mirelix.passenger.R;
import com.mirelix.passenger.lin_e_da.takeaway.order_fragment.LinE_OrderListFragment;
import com.mirelix.passenger.ui.activity.ActivityBase;

/**
 * 我的订单: the orders this rider has taken, in the same list as NewOrderActivity.
 */
public class TakeOrderActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activvity_new_order);
        initToolbar("我的订单");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LinE_OrderListFragment orderListFragment = new LinE_OrderListFragment();
        // The type must be set before commit, because the fragment reads it when it loads on
        // resume and does not keep it in its arguments.
        orderListFragment.setRequestType("1");
        transaction.replace(R.id.new_order_fragment, orderListFragment);
        transaction.commit();
    }
}
