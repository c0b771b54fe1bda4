/*
 * Drives the trip payment screen in Robolectric against the server that PayTrips signs into and
 * seeds with a returned trip. Each test starts from a fresh sign-in and a zeroed click clock. It
 * opens the activity with a "tripId" extra and usually waits until the total label fills before
 * acting. Clicks and refreshes are followed by idling the main looper, so queued posts run before
 * the test asserts. Results are read from view text, toasts, dialogs and the next started intent.
 */
package com.mirelix.passenger.passengerrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.passengerperinfo.PolicyActivity;
import com.mirelix.passenger.rent.RentalPriceActivity;
import com.mirelix.passenger.rest.model.response.PayOneTripData;
import com.mirelix.passenger.utils.UtilFastClick;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The trip payment screen against the stand-in server: a returned 75-minute ride of car C0001. */
@RunWith(RobolectricTestRunner.class)
public class RentPayMoneyActivityTest {

    /**
     * Set by openLoaded, so the payment test can compare it with the id handed on to the result
     * screen.
     */
    private String tripId;
    private RentPayMoneyActivity activity;

    @Before
    public void returnACar() {
        PayTrips.signIn();
        // lastClickTime is a static field and keeps its value between tests in one process.
        // Zeroing it puts every test's first click on the same footing, whatever the previous test
        // clicked.
        ReflectionHelpers.setStaticField(UtilFastClick.class, "lastClickTime", 0L); // the clock restarts per test
    }

    private void open(String trip) {
        // The screen learns which trip to show only through the "tripId" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RentPayMoneyActivity.class).putExtra("tripId", trip);
        // setup() takes the activity through create, start and resume, so the screen has started
        // its trip request when this returns.
        activity = Robolectric.buildActivity(RentPayMoneyActivity.class, intent).setup().get();
    }

    /** Opens the screen on an insured returned trip and waits for it to load. */
    private void openLoaded() {
        tripId = PayTrips.returnedTrip(1);
        open(tripId);
        // total_money is empty until the trip data arrives, so a non-empty value marks the end of
        // loading.
        Waits.until(() -> !text(R.id.total_money).isEmpty());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // performClick may post follow-up work, and idling the main looper runs it before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reproduces a pull-to-refresh without a swipe gesture and returns the layout, so callers can
     * wait for the spinner to stop.
     */
    private SwipeRefreshLayout refresh() {
        SwipeRefreshLayout layout = activity.findViewById(R.id.refresh_pay_msg);
        // Setting refreshing first matches the state a real swipe leaves, so waiting for it to
        // turn false proves the screen cleared it.
        layout.setRefreshing(true);
        // mListener is SwipeRefreshLayout's private listener field, read by reflection because the
        // class has no public getter for it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        return layout;
    }

    @Test
    public void loadsTheTripWithItsTicketAndInsurance() {
        openLoaded();
        assertTrue(text(R.id.real_time).matches("7[56]分钟")); // 75 minutes, and the one just started
        assertEquals("津A·Q0001", text(R.id.rent_plant_number));
        assertEquals("10.00元", text(R.id.rent_money_tx)); // two started hours at 5
        assertEquals("0.00元", text(R.id.rent_park_tx));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_card_layout).getVisibility());
        assertEquals("优惠券", text(R.id.pay_card_name));
        assertEquals("- 2.0 元", text(R.id.card_value_money)); // the new user's best ticket
        assertEquals("9.00元", text(R.id.total_money_txt)); // 10 rent + 1 insurance - 2
        assertEquals("待支付9.00元", text(R.id.total_money));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_insurance_img).getVisibility());
    }

    @Test
    public void refreshWithoutDiscountHidesItsRowAndAFailedOneStopsTheSpinner() {
        openLoaded();
        PayTrips.server.advanceMinutes(31L * 24 * 60); // every ticket expires
        SwipeRefreshLayout layout = refresh();
        // The spinner turning off shows that the reload has finished.
        Waits.until(() -> !layout.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_card_layout).getVisibility());
        // With no ticket left, the total is the 10 rent plus 1 insurance from the loaded trip,
        // 11.00.
        assertEquals("待支付11.00元", text(R.id.total_money));

        PayTrips.server.reset(); // the trip is gone
        refresh();
        Waits.until(() -> !layout.isRefreshing());
        // The failed reload must also stop the spinner, which the wait above proves, and it
        // reports the failure as a toast.
        assertEquals("行程获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingFromTheBalanceGoesOnToTheResultWithTheCouponToast() {
        openLoaded();
        click(R.id.confirm_pay_btn);
        // The screen finishing is the sign that the balance payment went through.
        Waits.until(() -> activity.isFinishing());

        assertEquals("您获得了一张出行优惠券,快去看看吧!", ShadowToast.getTextOfLatestToast()); // first paid trip
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RentPayResultActivity.class.getName(), next.getComponent().getClassName());
        // The amount goes on as the displayed string, matching the 9.00 total, not as a number.
        assertEquals("9.00", next.getStringExtra("value"));
        assertEquals(tripId, next.getStringExtra("tripId"));
        assertEquals(PayTrips.SERV_MOBILE, next.getStringExtra("mobile"));
    }

    @Test
    public void balanceTooLowKeepsThePassengerHere() {
        openLoaded();
        // 5 is below the 9.00 due, so the payment must be refused.
        PayTrips.server.setBalance(PayTrips.userId, 5);
        click(R.id.confirm_pay_btn);
        // Taken right after the click, this is the paying dialog. Waiting for it to close lets the
        // refused request finish before the test checks that nothing was started.
        Dialog paying = ShadowDialog.getLatestDialog();
        Waits.until(() -> !paying.isShowing());

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void priceRuleShowsTheRulesOfTheTripsCar() {
        openLoaded();
        click(R.id.price_rule);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The price rule intent carries the loaded trip as a Serializable "rentData", and its
        // controllerId picks the car whose prices the next screen shows.
        assertEquals("C0001", ((PayOneTripData) intent.getSerializableExtra("rentData")).controllerId);

        RentalPriceActivity prices = Robolectric.buildActivity(RentalPriceActivity.class, intent).setup().get();
        TextView day = prices.findViewById(R.id.day_money);
        // "--" is the price screen's placeholder until its prices arrive.
        Waits.until(() -> !"--".equals(day.getText().toString()));
        assertEquals("30.0元/天", day.getText().toString());
        assertEquals("2.0元/30分钟", ((TextView) prices.findViewById(R.id.min_money)).getText().toString());
        assertEquals("5.0元/小时", ((TextView) prices.findViewById(R.id.hour_money)).getText().toString());
    }

    @Test
    public void insuranceIconOpensThePolicy() {
        openLoaded();
        click(R.id.pay_insurance_img);
        assertEquals(PolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callAsksFirstThenDialsTheServiceNumber() {
        openLoaded();
        // Granting CALL_PHONE up front lets the call path go on without a permission request, so
        // the confirm dialog is reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.insurance_img);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打" + PayTrips.SERV_MOBILE + "?", ((TextView) dialog.findViewById(R.id.content)).getText().toString());

        // Confirming the dialog is what starts the call intent.
        dialog.findViewById(R.id.ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + PayTrips.SERV_MOBILE, call.getDataString());
    }

    @Test
    public void backIsRefused() {
        openLoaded();
        // Back is refused while payment is due, so the activity stays and a toast asks the
        // passenger to pay.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("请完成支付!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeATripLoadsCallAndPriceRuleDoNotThrow() {
        // An unknown trip id means the screen never receives trip data.
        open("no-such-trip");
        // The refresh is awaited so the failed load has finished before the buttons are tried.
        SwipeRefreshLayout layout = refresh();
        Waits.until(() -> !layout.isRefreshing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.insurance_img);
        // With no trip loaded, the call button shows no dialog and does not throw.
        assertNull(ShadowDialog.getLatestDialog());

        click(R.id.price_rule);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The price rule still opens the price screen but without rentData, and that screen then
        // keeps its "--" placeholders.
        assertNull(intent.getSerializableExtra("rentData"));
        RentalPriceActivity prices = Robolectric.buildActivity(RentalPriceActivity.class, intent).setup().get();
        assertEquals("--", ((TextView) prices.findViewById(R.id.min_money)).getText().toString());
    }
}
