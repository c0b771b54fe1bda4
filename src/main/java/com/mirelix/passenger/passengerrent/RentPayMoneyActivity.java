/*
 * Shows the bill for one rental trip and takes payment for it. onCreate reads the trip id from the
 * "tripId" extra, binds views and calls initData, which fetches the trip through RentUtils and
 * fills the labels; a pull on the refresh layout repeats that fetch. initData keeps the trip in
 * rentTrip and the amount due in realPay, and later handlers read both: balancePay passes realPay
 * and the service number to RentPayResultActivity, while the insurance, call and price-rule
 * handlers check rentTrip for null before using it. The back key does not close the screen, so it
 * is left by finishing after payment.
 */
package com.mirelix.passenger.passengerrent;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerperinfo.PolicyActivity;
import com.mirelix.passenger.rent.RentActivity;
import com.mirelix.passenger.rent.RentalPriceActivity;
import com.mirelix.passenger.rest.model.Coupon;
import com.mirelix.passenger.rest.model.CouponNumber;
import com.mirelix.passenger.rest.model.response.PayOneTripData;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.MathUtils;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.UtilFastClick;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class RentPayMoneyActivity extends ActivityBase {

    @BindView(R.id.total_money_txt)
    TextView totalMoney;
    @BindView(R.id.real_time)
    TextView realPayTime;
    @BindView(R.id.rent_money_tx)
    TextView rentMoneyTx;
    @BindView(R.id.rent_park_tx)
    TextView rentParkTx;
    @BindView(R.id.rent_plant_number)
    TextView rent_number;
    @BindView(R.id.total_money)
    TextView totalMoneys;
    @BindView(R.id.activity_rent_pay_money)
    LinearLayout popParent;
    @BindView(R.id.refresh_pay_msg)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.pay_card_layout)
    RelativeLayout payCardLayout;
    @BindView(R.id.pay_card_name)
    TextView payCardName;
    @BindView(R.id.card_value_money)
    TextView cardValue;

    private String couponId;
    private String couponMoney;
    private String rentTripId;
    private PayOneTripData rentTrip;
    private List<Coupon> coupons = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Amount due after any discount, written by initData; it keeps its default of 0 until a trip
     * loads.
     */
    private double realPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_pay_money_new);

        ButterKnife.bind(this);
        // Null when the starting intent has no "tripId" extra; the value goes to every RentUtils
        // call as it is.
        rentTripId = getIntent().getStringExtra("tripId");
        setRefreshLayout();
        initData();
    }

    private void initData() {
        // Each call, from onCreate or a pull-to-refresh, fetches the trip again and rewrites all
        // labels; both callbacks stop the refresh spinner first.
        RentUtils.getOneRentTripHasTicket(rentTripId, new RentUtils.PayOneTripListener() {
            @Override
            public void onSuccess(PayOneTripData data) {
                refreshLayout.setRefreshing(false);
                rentTrip = data;

                realPayTime.setText(rentTrip.rentTime);
                rent_number.setText(rentTrip.plateNumber +"");
                rentMoneyTx.setText(MathUtils.roundUp(rentTrip.paymentRent)+"元");
                rentParkTx.setText(MathUtils.roundUp(rentTrip.paymentParkcharge)+"元");
                // The insurance icon shows when isIsured is 1, or when it is 0 and isBuyIsurance
                // is 1; for any other isIsured value its visibility stays as it was.
                if (rentTrip.isIsured == 1) {
                    $(R.id.pay_insurance_img).setVisibility(View.VISIBLE);
                } else if (rentTrip.isIsured == 0) {
                    if (rentTrip.isBuyIsurance == 1) {
                        $(R.id.pay_insurance_img).setVisibility(View.VISIBLE);
                    } else {
                        $(R.id.pay_insurance_img).setVisibility(View.GONE);
                    }
                }
                // A ticket in info takes priority over the card in cardUserPDZinfo, and with
                // neither the full paymentTotal is due, so at most one discount is subtracted.
                if (data.info != null) {
                    //用优惠券
                    payCardLayout.setVisibility(View.VISIBLE);
                    payCardName.setText("优惠券");
                    cardValue.setText("- "+ rentTrip.info.ticketValue +" 元");

                    // The result is clamped at zero so a discount larger than the fare never
                    // produces a negative amount, e.g. total 5.0 with ticket 8.0 gives -3.0, shown
                    // as 0.00.
                    realPay = rentTrip.paymentTotal - rentTrip.info.ticketValue;
                    if(realPay <= 0){
                        realPay = 0d;
                    }
                    totalMoneys.setText("待支付"+MathUtils.roundUp(realPay)+"元");
                    totalMoney.setText(MathUtils.roundUp(realPay) + "元");
                } else if (rentTrip.cardUserPDZinfo != null) {
                    //用卡券
                    payCardLayout.setVisibility(View.VISIBLE);
                    payCardName.setText(rentTrip.cardUserPDZinfo.mCardName);
                    cardValue.setText("- "+rentTrip.cardUserPDZinfo.mSubfv +" 元");
                    // When mSubfv is null, realPay and both totals keep their earlier values; on
                    // the first load that leaves realPay at 0.
                    if(rentTrip.cardUserPDZinfo.mSubfv != null){
                        // Double.valueOf throws NumberFormatException for a non-numeric mSubfv;
                        // for "10" it gives 10.0, so a total of 25.0 leaves 15.0 due.
                        double cupDouble = Double.valueOf(rentTrip.cardUserPDZinfo.mSubfv);
                        realPay = rentTrip.paymentTotal - cupDouble;
                        if(realPay<=0){
                            realPay= 0;
                        }
                        totalMoneys.setText("待支付"+MathUtils.roundUp(realPay)+"元");
                        totalMoney.setText(MathUtils.roundUp(realPay)+"元");
                    }

                } else {
                    //不用卡券
                    payCardLayout.setVisibility(View.GONE);
                    // No clamp is needed here because no discount is subtracted.
                    realPay = rentTrip.paymentTotal;
                    totalMoneys.setText("待支付"+MathUtils.roundUp(rentTrip.paymentTotal) + "元");
                    totalMoney.setText(MathUtils.roundUp(rentTrip.paymentTotal) + "元");
                }
            }

            @Override
            public void onFailed() {
                // On failure rentTrip and the labels keep whatever the last successful load set.
                refreshLayout.setRefreshing(false);
                CommonToast.createToast().ToastShow(2, "行程获取失败");
            }
        });
    }

    @OnClick(R.id.confirm_pay_btn)
    void clickConfirmPay() {
        // balancePay runs only when UtilFastClick.isFastClick() returns true; otherwise the click
        // is only logged.
        if (UtilFastClick.isFastClick()) {
            balancePay();
        } else {
            Log.e("error", "还车太快了");
        }
    }

    private void setRefreshLayout() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    private void paySuccess() {
        // When the server reports success this returns result code 1 with "toMainUI" set to true
        // and closes the screen; a false result leaves it open with no message.
        RentUtils.rentPaySuccess(rentTripId, couponId, new RentUtils.paySuccessCallback() {
            @Override
            public void paySuccess(boolean paySuccess) {
                if (paySuccess) {
                    CommonToast.createToast().ToastShow(1, "支付成功!");
                    Intent intent = new Intent(RentPayMoneyActivity.this, RentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("toMainUI", true);
                    intent.putExtras(bundle);
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }

    /**
     * super is not called, so the back key only shows a reminder and never closes the screen.
     */
    @Override
    public void onBackPressed() {
        CommonToast.createToast().ToastShow(2, "请完成支付!");
    }

    private void balancePay() {
        // The dialog is a local that the callback captures; it is dismissed before anything else
        // in the callback runs.
        LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(this, "付款中...", 0);
        loadingProgressDialog.show();

        RentUtils.balancePay(rentTripId, new RentUtils.BalancePayCallback() {
            @Override
            public void balancePayCallback(CouponNumber couponNumber) {
                if(loadingProgressDialog !=null){

                    loadingProgressDialog.dismiss();
                }
                // A null result stops here, leaving the screen open with no message.
                if(couponNumber == null){
                    return;
                }
                // A couponNumber of 1 selects the coupon message; either way the flow continues to
                // the result screen.
                if(couponNumber.couponNumber == 1){
                    CommonToast.createToast().ToastShow(1, "您获得了一张出行优惠券,快去看看吧!");
                }else{
                    CommonToast.createToast().ToastShow(1, "支付成功!");
                }
                Intent intent = new Intent(RentPayMoneyActivity.this, RentPayResultActivity.class);
                Bundle bundle = new Bundle();
                // This is the last amount computed by initData, or 0.00 if trip data never loaded.
                bundle.putString("value", MathUtils.roundUp(realPay));
                bundle.putString("tripId",rentTripId);
                // An empty mobile is sent when no trip has loaded.
                bundle.putString("mobile",rentTrip == null ? "":rentTrip.servMobile);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the result
                // screen does not return to the paid bill.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.rent_price_layout)
    void rentPriceClick() {
    }

    @OnClick(R.id.pay_insurance_img)
    void payInsuranceImg() {
        // Opens PolicyActivity under the same condition that shows the icon; with isIsured 0 and
        // no purchase it shows a toast instead, and before a trip loads it does nothing.
        if (rentTrip != null) {
            if (rentTrip.isIsured == 1) {
                Intent intent = new Intent(this, PolicyActivity.class);
                startActivity(intent);
            } else if (rentTrip.isIsured == 0) {
                if (rentTrip.isBuyIsurance == 1) {
                    Intent intent = new Intent(this, PolicyActivity.class);
                    startActivity(intent);
                } else {
                    CommonToast.createToast().ToastShow(2, "暂不支持骑行中购买保险!");
                }
            }
        }
    }

    @OnClick(R.id.insurance_img)
    void callCLick() {
        // CALL_PHONE is requested on each click; when granted, the confirm dialog opens only if a
        // trip with a service number has loaded, and when denied a toast points to the settings
        // page.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            if (rentTrip != null && rentTrip.servMobile != null) {
                                callPhone(rentTrip.servMobile);
                            }
                        } else {
                            CommonToast.createToast().ToastShow(2, "请到设置页面开启拨打电话权限");
                        }
                    }
                });
    }

    @OnClick(R.id.price_rule)
    void onClickPriveRule() {
        // The trip goes under "rentData" as a Serializable only once it has loaded; before that
        // RentalPriceActivity opens with no extras.
        Intent intent = new Intent(this, RentalPriceActivity.class);

        if (rentTrip != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("rentData", rentTrip);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void callPhone(final String custumerNumber) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.custom_dialog_style).create();
        // AlertDialog builds its own content when first shown, so the custom layout is set after
        // show() to replace it; the views below exist only after this.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_dialog_layout);
        TextView content = window.findViewById(R.id.content);
        TextView cancel = window.findViewById(R.id.cancel);
        TextView ensure = window.findViewById(R.id.ensure);

        content.setText("确定拨打" + custumerNumber + "?");

        cancel.setText("取消");
        ensure.setText("确定");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // callCLick gets the CALL_PHONE permission before this dialog appears.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + custumerNumber));
                startActivity(intent);
            }
        });
    }
}
