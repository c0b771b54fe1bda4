/*
 * Screen that hosts a LinE_OrderListFragment with request type "0" under a new-order toolbar. It
 * builds the fragment, sets its type and puts it in the layout container through a single fragment
 * transaction.
 */
package com.mirelix.passenger.lin_e_da.takeaway;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.mirelix.passenger.R;
import com.mirelix.passenger.lin_e_da.takeaway.order_fragment.LinE_OrderListFragment;
import com.mirelix.passenger.ui.activity.ActivityBase;

public class NewOrderActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activvity_new_order);
        ButterKnife.bind(this);
        initToolbar("新订单");

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        LinE_OrderListFragment orderListFragment = new LinE_OrderListFragment();
        orderListFragment.setRequestType("0");
        // The fragment fills the R.id.new_order_fragment container in activvity_new_order, in
        // place of the one a recreated screen restores there.
        transaction.replace(R.id.new_order_fragment,orderListFragment);
        // commit only schedules the transaction, so the fragment is attached after onCreate
        // returns, not right away.
        transaction.commit();
    }
}
