/*
 * Shows an order's payment QR code and amounts, fetched by order id through RentUtils.payLink.
 * Callers open it with JumpToDetailsActivity, which passes the id as the ORDER_ID extra and starts
 * the screen for a result. onCreate binds the views before the fetch so the success callback can
 * fill them. Leaving by the back button or the system back key returns request_code as the result
 * code.
 */
package com.mirelix.passenger.lin_e_da.takeaway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.response.OrderPayData;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.RentUtils;

public class OrderDetailsActivity extends ActivityBase {

    @BindView(R.id.scan_img)
    ImageView scanImg;

    @BindView(R.id.order_detail_money)
    TextView titalMoney;

    @BindView(R.id.details_goods_free)
    TextView goodsFree;

    @BindView(R.id.details_deli_free)
    TextView deliFreel;

    @BindView(R.id.details_rec_ads)
    TextView recAds;

    @BindView(R.id.details_rec_name)
    TextView recName;

    @BindView(R.id.details_rec_mobile)
    TextView recMobile;

    @BindView(R.id.creat_order_time)
    TextView creatTime;

    @BindView(R.id.take_order_time)
    TextView takeTime;

    /**
     * Sent as the result code, not a request code, when the screen closes, so the caller's
     * onActivityResult sees resultCode 1001.
     */
    public static int request_code = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_layout);
        ButterKnife.bind(this);
        initToolbar("收款码");
        getPayData();
    }

    public void getPayData() {
        // A missing or empty id makes no request, and every view keeps its layout contents.
        String orderId = getIntent().getStringExtra("ORDER_ID");
        if (!TextUtils.isEmpty(orderId)) {
            RentUtils.payLink(orderId, new RentUtils.OnpayCallBack() {
                @Override
                public void onSuccess(OrderPayData payData) {
                    // The screen may be closed before the answer comes, and Glide refuses a
                    // destroyed one.
                    if (isDestroyed()) {
                        return;
                    }
                    Glide.with(OrderDetailsActivity.this).load(payData.payQRcode).into(scanImg);
                    // Amounts are shown as received; for example a feeSum of 12.5 reads "￥ 12.5"
                    // and a goodsFee of 3 reads "3元".
                    titalMoney.setText("￥ " + payData.feeSum);
                    goodsFree.setText(payData.goodsFee + "元");
                    deliFreel.setText(payData.deliFee + "元");
                    recAds.setText(payData.recAddr);
                    recName.setText(payData.recCustName);
                    recMobile.setText(payData.recMobile);
                    creatTime.setText(payData.createTime);
                    takeTime.setText(payData.grapTime);
                }

                // On failure the views keep their layout contents.
                @Override
                public void onFailed() {

                }
            });
        }
    }

    @OnClick(R.id.btn_back)
    void backToTakeOrder(){
        setResult(request_code);
        finish();
    }

    @Override
    public void onBackPressed() {
        backToTakeOrder();
    }

    /**
     * Starts the screen for a result under the caller's code; when it closes the caller receives
     * request_code as the resultCode.
     */
    public static void JumpToDetailsActivity(Activity activity, String orderID, int code) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_ID", orderID);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, code);
    }
}
