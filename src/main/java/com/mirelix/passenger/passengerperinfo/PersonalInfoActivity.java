/*
 * Shows the signed-in passenger's profile page. onCreate reads the current user from PersistUtils
 * and uses its signature to show or hide the LinE_Da entry, then asks CallTaxiUtils for
 * PersonalInfo and fills the nickname, trip count and masked mobile from the answer. The fetched
 * account and lists are kept in public fields that later clicks and events read or replace. Click
 * handlers open other screens; the coupon one fetches coupons first. EventBus delivers
 * LogoutEvent, which closes the page, and UpdateProfileEvent, which refreshes the profile, between
 * registration in onCreate and unregistration in onDestroy.
 */
package com.mirelix.passenger.passengerperinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mirelix.passenger.R;
import com.mirelix.passenger.calltaxi.CouponActivity;
import com.mirelix.passenger.event.LogoutEvent;
import com.mirelix.passenger.event.UpdateProfileEvent;
import com.mirelix.passenger.lin_e_da.takeaway.LinE_DaHomePage;
import com.mirelix.passenger.passengerrent.recharge.BalanceActivity;
import com.mirelix.passenger.rent.card.CardVolumeActivity;
import com.mirelix.passenger.rest.model.Account;
import com.mirelix.passenger.rest.model.Coupon;
import com.mirelix.passenger.rest.model.PassengerInform;
import com.mirelix.passenger.rest.model.PersonalInfo;
import com.mirelix.passenger.rest.model.RentTripsResponse;
import com.mirelix.passenger.rest.model.Route;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CallTaxiUtils;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.QiQiRequestOptions;
import com.mirelix.passenger.utils.RentUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends ActivityBase {
    /**
     * Views are injected by PersonalInfoActivity_ViewBinding when ButterKnife.bind runs; several
     * field names differ from their layout ids, so match by id when editing the layout.
     */
    @BindView(R.id.car_img)
    CircleImageView avatar;
    @BindView(R.id.plate_num_txt)
    TextView nickname;
    /**
     * Despite its id, this view shows the size of tripsList.
     */
    @BindView(R.id.coupon_num)
    TextView routeNum;
    @BindView(R.id.mobile_tx)
    TextView mobileTx;
    @BindView(R.id.layout_lineda_line)
    View line;
    @BindView(R.id.layout_linEda)
    RelativeLayout layout;
    /**
     * Null until the PersonalInfo callback or an UpdateProfileEvent sets it, so clickUserInfo
     * passes null if tapped before either arrives.
     */
    public Account account;
    /**
     * Start as empty objects so they are non-null before the response; the callback replaces them
     * with the response's own instances.
     */
    public List<Route> tripsList = new ArrayList<>();
    public List<PassengerInform> informsList = new ArrayList<>();
    public List<Coupon> couponsList = new ArrayList<>();
    public RentTripsResponse rentTripsResponse = new RentTripsResponse();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        initToolbar("我的");
        // The isRegistered check keeps a second register call off this instance, which EventBus
        // rejects for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String userId = String.valueOf(PersistUtils.getCurrentUser().getAccountId());
        // Only a signature of exactly "1" shows the LinE_Da row and its divider; null or any other
        // value hides both with GONE, so they take no space.
        int lineda = "1".equals(PersistUtils.getCurrentUser().getSignature()) ? View.VISIBLE : View.GONE;
        layout.setVisibility(lineda);
        line.setVisibility(lineda);


        CallTaxiUtils.getPersonalInfo(userId, new CallTaxiUtils.getPersonalInfoCallback() {
            @Override
            public void getPersonalInfo(PersonalInfo info) {
                // A null info leaves every view and field as it was before the request.
                if (info != null) {
                    account = info.account;
                    tripsList = info.tripsList;
                    informsList = info.informsList;
                    couponsList = info.couponsList;
                    nickname.setText(account.getNickName());
                    routeNum.setText(String.valueOf(tripsList.size()));
                    rentTripsResponse = info.listRentTripsResponse;
                    changeMobile(info.account.getMobile());
                }
            }
        });
    }

    /**
     * Keeps the first three and last four characters, e.g. "12345678901" gives "123" + "****" +
     * "8901" = "123****8901"; longer values drop everything between those ends, and a null, empty
     * or shorter-than-11 value leaves mobileTx unchanged.
     */
    private void changeMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.length() >= 11) {
                String start = mobile.substring(0, 3);
                String end = mobile.substring(
                        mobile.length() - 4, mobile.length());
                mobileTx.setText(start + "****" + end);

            }
        }
    }

    @OnClick(R.id.layout_user_info)
    void clickUserInfo() {
        Intent intent = new Intent(this, PassengerInfoActivity.class);
        intent.putExtra("account", account);
        startActivity(intent);
    }

    @OnClick(R.id.layout_route)
    void clickRoute() {
        Intent intent = new Intent(this, MainRentTripActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_payway)
    void clickWallet() {
        Intent intent = new Intent(this, BalanceActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_award)
    void clickAward() {
        Intent intent = new Intent(this, PassengerAwardActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_set)
    void clickSet() {
        Intent intent = new Intent(this, PassengerSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_coupon)
    void clickCoupon() {
        // Fetches coupons with argument 2 before opening CouponActivity; a null list means no
        // screen opens. The Serializable cast selects that putExtra overload, and clickable is
        // passed as false.
        RentUtils.getRentCoupon(2, new RentUtils.GetRentCouponCallback() {
            @Override
            public void getRentCouponList(List<Coupon> couponList) {
                if (couponList != null) {
                    Intent intent = new Intent(PersonalInfoActivity.this, CouponActivity.class);
                    intent.putExtra("list", (Serializable) couponList);
                    intent.putExtra("clickable", false);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.layout_volume)
    void clickVolume(){
        Intent intent = new Intent(this, CardVolumeActivity.class);
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread for each posted LogoutEvent, found by the
     * onEventMainThread method name.
     */
    public void onEventMainThread(LogoutEvent event){
        finish();
    }

    @OnClick(R.id.layout_linEda)
    void jumpToLinE_DaPage(){
        Intent intent = new Intent(this, LinE_DaHomePage.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Replaces account and nickname and loads the event's avatar into the round image with options
     * built from the head_icon resource; routeNum and mobileTx keep their values.
     */
    public void onEventMainThread(UpdateProfileEvent event) {
        if (null != event) {
            account = event.getAccount();
            Glide.with(GlobalContext.getGlobalContext())
                    .load(event.getAvatar())
                    .apply(QiQiRequestOptions.options(R.mipmap.head_icon))
                    .into(avatar);
            nickname.setText(event.getNickName());
        }
    }
}
