/*
 * Home screen for the rider feature, with links to new orders, to the taken-order list and to
 * rider registration. The registration layout is shown or hidden from the current user's signature
 * each time the screen starts. This means it is checked again whenever the screen comes back to
 * the front.
 */
package com.mirelix.passenger.lin_e_da.takeaway;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.login.UploadIDCardActivity;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.PersistUtils;

public class LinE_DaHomePage extends ActivityBase {

    @BindView(R.id.led_register_layout)
    ScrollView ledLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lineda_home_layout);
        ButterKnife.bind(this);
        initToolbar("邻e达骑手");
    }

    @Override
    protected void onStart() {
        super.onStart();
        isRegisterLed();
    }

    /**
     * 判断是否已经注册邻e达骑手
     */
    private void isRegisterLed() {
        String signature = PersistUtils.getCurrentUser().getSignature();
        Log.e("tag2", "" + PersistUtils.getCurrentUser().getSignature());
        // Only the exact string "1" hides the registration layout; null or any other value shows
        // it.
        if ("1".equals(signature)) {
            //不显示注册邻e达骑手界面
            ledLayout.setVisibility(View.GONE);
        } else {
            ledLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转到新订单
     */
    @OnClick(R.id.order_layout)
    void JumpToNewOrder() {
        Intent intent = new Intent(this, NewOrderActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到接单列表
     */
    @OnClick(R.id.mine_order_layout)
    void JumpMineOrder() {
        Intent intent = new Intent(this, TakeOrderActivity.class);
        startActivity(intent);
    }



    /**
     * 跳转到注册邻e达骑手
     */
    @OnClick({R.id.register_led, R.id.register})
    void jumpToRegisterLEd() {
        // Both R.id.register_led and R.id.register are bound to this method, and the 1 is passed
        // to UploadIDCardActivity unchanged.
        UploadIDCardActivity.jumpCardActivity(this, 1);
    }

}
