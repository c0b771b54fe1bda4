/*
 * Lists the coupons passed in the "list" extra. Each Coupon becomes a map with the keys money,
 * inform and time, and a SimpleAdapter copies these into the row's three text views by position in
 * the two arrays. A tap on the introduce row shows or hides a WebView holding the usage rules.
 */
package com.mirelix.passenger.calltaxi;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.Coupon;
import com.mirelix.passenger.ui.activity.ActivityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the coupons passed in as "list" (amount, description, validity). "clickable" false keeps
 * the rows from taking taps. The introduce row opens and closes the usage rules above the list.
 */
public class CouponActivity extends ActivityBase {
    @BindView(R.id.coupon_list)
    ListView couponList;
    @BindView(R.id.pay_detail_msg_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        initToolbar("优惠券");
        ArrayList<HashMap<String, Object>> maplist = new ArrayList<>();
        // The unchecked cast assumes the extra holds Coupon objects. A missing extra leaves the
        // list empty.
        List<Coupon> coupons = (List<Coupon>) getIntent().getSerializableExtra("list");
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                HashMap<String, Object> map = new HashMap<>();
                // A coupon with money 10 shows as "¥10".
                map.put("money", "¥" + coupon.money);
                map.put("inform", coupon.inform);
                // The two validity times are joined with " 至 " as they are, with no date
                // formatting.
                map.put("time", coupon.expiryStartTime + " 至 " + coupon.expiryEndTime);
                maplist.add(map);
            }
        }
        // The key array and the id array pair up by index, so money fills coupon_money and so on.
        // Their orders must stay in step.
        couponList.setAdapter(new SimpleAdapter(this, maplist, R.layout.item_coupon,
                new String[] {"money", "inform", "time"},
                new int[] {R.id.coupon_money, R.id.coupon_inform, R.id.coupon_time}));
        // With clickable false the list is disabled, so rows take no taps. When the extra is
        // missing, rows stay enabled.
        couponList.setEnabled(getIntent().getBooleanExtra("clickable", true));
    }

    @OnClick(R.id.introduce_layout)
    void clickIntroduce() {
        if (mWebView.getVisibility() == View.VISIBLE) {
            mWebView.setVisibility(View.GONE);
        } else {
            // The HTML string is loaded again each time the panel opens, with no base URL.
            mWebView.loadDataWithBaseURL(null, getString(R.string.perinfo_coupon_introduce_html), "text/html", "utf-8", null);
            mWebView.setVisibility(View.VISIBLE);
        }
    }
}
