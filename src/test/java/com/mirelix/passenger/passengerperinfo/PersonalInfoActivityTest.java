/*
 * Tests PersonalInfoActivity and the screens it opens, using userId, MOBILE and started from
 * StandInServerTest. The personal centre loads its account asynchronously, so open waits for the
 * account field before any view is read. Follow-up screens are not launched by Robolectric; each
 * is built by hand from the intent a click started. Coverage spans the summary and its
 * courier-only row, each row's target screen, the coupon list, and saving a nickname back to both
 * the open personal centre and PersistUtils. It also covers a refused save and sign-out from the
 * settings screen.
 */
package com.mirelix.passenger.passengerperinfo;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.calltaxi.CouponActivity;
import com.mirelix.passenger.lin_e_da.takeaway.LinE_DaHomePage;
import com.mirelix.passenger.passengerrent.recharge.BalanceActivity;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.LocationBean;
import com.mirelix.passenger.rest.model.Route;
import com.mirelix.passenger.rest.model.request.CallTaxiRequest;
import com.mirelix.passenger.rest.model.request.CommonTripIdRequest;
import com.mirelix.passenger.rent.card.CardVolumeActivity;
import com.mirelix.passenger.utils.PersistUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The personal centre against the stand-in server: its summary, its rows, coupons, profile and sign-out. */
public class PersonalInfoActivityTest extends StandInServerTest {

    /**
     * Views filled from the loaded account are only meaningful after this wait.
     */
    private PersonalInfoActivity open() {
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Waits.until(() -> activity.account != null);
        return activity;
    }

    /** A taxi call of the signed-in user; returns its trip id. */
    private String callTaxi() throws Exception {
        // from keeps default coordinates and only to gets a latitude; the request is made for the
        // signed-in userId.
        LocationBean from = new LocationBean(), to = new LocationBean();
        to.latitude = 39.1;
        // execute runs the call synchronously. mData is untyped, so it is written back to JSON and
        // parsed as Route to reach tripId.
        Object trip = RestClient.getRestService().callTaxi(new CallTaxiRequest(userId, from, to)).execute().body().mData;
        return RestClient.getGson().fromJson(RestClient.getGson().toJson(trip), Route.class).tripId;
    }

    @Test
    public void showsNicknameTripCountMaskedMobileAndDeliveryRowOnlyForCouriers() throws Exception {
        PersonalInfoActivity activity = open();
        assertEquals(MOBILE, activity.nickname.getText().toString());
        assertEquals("0", activity.routeNum.getText().toString());
        // The expected text keeps the first three and last four digits and replaces the middle
        // four with asterisks.
        assertEquals("139****0001", activity.mobileTx.getText().toString());
        assertEquals(View.GONE, activity.layout.getVisibility());
        assertEquals(View.GONE, activity.line.getVisibility());

        // Signature "1" is saved before the second open, which builds a new activity that reads
        // the stored user afresh.
        User user = PersistUtils.getCurrentUser();
        user.setSignature("1");
        PersistUtils.saveUser(user);
        // One trip is called and cancelled, then another called; the count of 2 shows cancelled
        // trips are counted too.
        RestClient.getRestService().cancelOrder(new CommonTripIdRequest(callTaxi())).execute();
        callTaxi();
        PersonalInfoActivity courier = open();
        assertEquals("2", courier.routeNum.getText().toString());
        assertEquals(View.VISIBLE, courier.layout.getVisibility());
        assertEquals(View.VISIBLE, courier.line.getVisibility());
    }

    @Test
    public void rowsOpenTheirScreens() {
        PersonalInfoActivity activity = open();
        // rows and screens are parallel arrays: the n-th row must start the n-th screen.
        int[] rows = {R.id.layout_route, R.id.layout_payway, R.id.layout_award, R.id.layout_set, R.id.layout_volume, R.id.layout_linEda};
        Class<?>[] screens = {MainRentTripActivity.class, BalanceActivity.class, PassengerAwardActivity.class,
                PassengerSettingActivity.class, CardVolumeActivity.class, LinE_DaHomePage.class};
        for (int n = 0; n < rows.length; n++) {
            click(activity.findViewById(rows[n]));
            assertEquals(screens[n].getName(), started(activity).getComponent().getClassName());
        }
    }

    @Test
    public void couponRowListsTheRentCouponsWithTheirRules() {
        PersonalInfoActivity activity = open();
        click(activity.findViewById(R.id.layout_coupon));
        Intent intent = started(activity);
        // getBooleanExtra defaults to true here, so only an explicit false passes.
        assertFalse(intent.getBooleanExtra("clickable", true));

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        ListView list = coupons.findViewById(R.id.coupon_list);
        assertEquals(1, list.getCount());
        // The fresh account has exactly one coupon, and the list itself is disabled.
        assertFalse(list.isEnabled());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("¥3.0", ((TextView) row.findViewById(R.id.coupon_money)).getText().toString());
        assertEquals("新用户骑行券", ((TextView) row.findViewById(R.id.coupon_inform)).getText().toString());

        WebView rules = coupons.findViewById(R.id.pay_detail_msg_view);
        // Each click on introduce_layout toggles the rules WebView between VISIBLE and GONE.
        click(coupons.findViewById(R.id.introduce_layout));
        assertEquals(View.VISIBLE, rules.getVisibility());
        click(coupons.findViewById(R.id.introduce_layout));
        assertEquals(View.GONE, rules.getVisibility());
    }

    @Test
    public void savedNicknameReachesThePersonalCentreAndTheStoredUser() {
        PersonalInfoActivity activity = open();
        click(activity.findViewById(R.id.layout_user_info));
        Intent intent = started(activity);
        // The account travels as a Serializable extra, which the info screen built next reads its
        // nickname and mobile from.
        assertNotNull(intent.getSerializableExtra("account"));

        PassengerInfoActivity info = Robolectric.buildActivity(PassengerInfoActivity.class, intent).setup().get();
        EditText nickname = info.findViewById(R.id.info_nickname);
        assertEquals(MOBILE, nickname.getText().toString());
        assertEquals(MOBILE, ((TextView) info.findViewById(R.id.info_mobile)).getText().toString());
        nickname.setText("小明");
        click(info.findViewById(R.id.info_save));
        // Saving finishes asynchronously. Afterwards the personal centre, which is still open and
        // not rebuilt, already shows the new nickname.
        Waits.until(info::isFinishing);
        assertEquals("小明", activity.nickname.getText().toString());
        assertEquals("小明", PersistUtils.getCurrentUser().getNickName());

        click(activity.findViewById(R.id.layout_user_info));
        // Reopening builds a fresh info screen from a new intent, showing the saved nickname comes
        // back from the stored data.
        PassengerInfoActivity reopened = Robolectric.buildActivity(PassengerInfoActivity.class, started(activity)).setup().get();
        assertEquals("小明", ((EditText) reopened.findViewById(R.id.info_nickname)).getText().toString());
    }

    @Test
    public void profileIsNotSavedWithoutNicknameOrForAnUnknownAccount() {
        // Built without an intent, so no account extra. A blank nickname is rejected by toast
        // without waiting.
        PassengerInfoActivity info = Robolectric.buildActivity(PassengerInfoActivity.class).setup().get();
        EditText nickname = info.findViewById(R.id.info_nickname);
        nickname.setText(" ");
        click(info.findViewById(R.id.info_save));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        // The account id is changed on the user returned by getCurrentUser and not saved again.
        // 999999 is not an id this test created, so the failure toast is polled and the screen
        // stays open.
        PersistUtils.getCurrentUser().setAccountId(999999L);
        nickname.setText("小明");
        click(info.findViewById(R.id.info_save));
        Waits.until(() -> "资料保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void signingOutForgetsTheUserAndClosesThePersonalCentre() {
        PersonalInfoActivity activity = open();
        click(activity.findViewById(R.id.layout_set));
        PassengerSettingActivity setting = Robolectric.buildActivity(PassengerSettingActivity.class, started(activity)).setup().get();
        // Logging out must clear the stored user and finish both the settings screen and the
        // personal centre beneath it.
        click(setting.findViewById(R.id.setting_logout));
        assertNull(PersistUtils.getCurrentUser());
        assertTrue(activity.isFinishing());
        assertTrue(setting.isFinishing());
    }
}
