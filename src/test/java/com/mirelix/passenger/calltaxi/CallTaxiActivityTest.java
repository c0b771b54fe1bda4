/*
 * Runs the taxi screen's flows against StubServer: signIn() creates a fresh user, saves it, grants
 * coarse location and sets up CallTaxiActivity, keeping its map. Tests build on the helpers in
 * order: pickTrip() settles the start, takes a destination from SearchEndLocationActivity and taps
 * the centre pin; callTaxi() then presses call, waits for the waiting popup and reads the new trip
 * back from the server; driverSays() delivers chat command messages as the driver would send them.
 * Screens started for a result are built by hand and their result is handed back with
 * receiveResult. close() clears the location property a test may have set and idles the looper so
 * delayed posts of the destroyed screen run inside this test.
 */
package com.mirelix.passenger.calltaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rest.model.Route;
import com.mirelix.passenger.utils.CallTaxiUtils;
import com.mirelix.passenger.utils.PersistUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The taxi screen's flows against the stand-in server, the driver played through the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallTaxiActivityTest {
    private StubServer server;
    private String userId;
    private ActivityController<CallTaxiActivity> controller;
    private CallTaxiActivity activity;
    private AMap map;

    @Before
    public void signIn() {
        server = StubServer.ensureStarted();
        server.reset();
        userId = server.createUser("13900000013");
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile("13900000013");
        PersistUtils.saveUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(CallTaxiActivity.class).setup();
        activity = controller.get();
        map = ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    @After
    public void close() {
        // Cleared after every test so a test that set a "no fix" location does not leak it into
        // the next one.
        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY);
        controller.pause().stop().destroy();
        // Three seconds of looper time let the destroyed screen's delayed tasks run here rather
        // than in the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static void click(View view) {
        // Fails unless some listener handled the click, so a missing listener cannot pass
        // silently.
        assertTrue(Waits.click(view));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Start where the map settles, destination picked on the search screen, then the centre pin confirmed. */
    private void pickTrip() {
        Waits.untilTimed(() -> map.getMapScreenMarkers().size() == 2); // the centre pin and the own position
        // Reporting a stable map makes the screen look up the start address, which the next wait
        // expects in txt_start_loc.
        map.getAMapGestureListener().onMapStable();
        Waits.untilTimed(() -> !text(R.id.txt_start_loc).isEmpty());
        pickDestination();
        tapPin();
        // 4.25 km in a straight line: the base fare for 3 km and 2 started km more
        Waits.untilTimed(() -> text(R.id.txt_estimate_price).equals("预估12.0元"));
        assertTrue(shown(R.id.layout_call_taxi));
    }

    private void pickDestination() {
        click(activity.findViewById(R.id.txt_end_loc));
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        // Request codes tell the pickers apart: 0 for the destination, 1 for the start address and
        // 2 for payment.
        assertEquals(0, search.requestCode);
        SearchEndLocationActivity picker = Robolectric.buildActivity(SearchEndLocationActivity.class, search.intent).setup().get();
        ((MapView) picker.findViewById(R.id.map)).getMap().getOnMapClickListener().onMapClick(new LatLng(39.10, 117.25));
        shadowOf(Looper.getMainLooper()).idle();
        click(picker.findViewById(R.id.btn_sure));
        assertTrue(picker.isFinishing());
        // The picker's result is handed back manually, because the two activities are built
        // separately and Robolectric does not route the result between them.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(text(R.id.txt_end_loc).contains("39.10000, 117.25000"));
    }

    /** Taps the centre pin, which confirms the start. */
    private void tapPin() {
        Marker pin = null;
        for (Marker m : map.getMapScreenMarkers()) {
            // The centre pin is the marker whose options carry no position, unlike the
            // own-position marker; if none matches, pin stays null and the click listener receives
            // null.
            if (m.getOptions().getPosition() == null) pin = m;
        }
        map.getOnMarkerClickListener().onMarkerClick(pin);
    }

    private String callTaxi() {
        pickTrip();
        click(activity.findViewById(R.id.btn_call));
        // pop is the activity's waiting popup field, null until a call has been made, so both
        // checks are needed.
        Waits.untilTimed(() -> activity.pop != null && activity.pop.isShowing());
        assertEquals("等待司机接单", ((TextView) activity.findViewById(R.id.toolbar_call_taxi).findViewById(R.id.toolbar_title)).getText().toString());
        Route trip = unfinished().get(0);
        // A newly called trip has state 0; the tests later set 1 for a driver having taken it and
        // 4 before paying.
        assertEquals(0, trip.state);
        return trip.tripId;
    }

    /** The user's unfinished taxi trips, as the server holds them. */
    private static List<Route> unfinished() {
        AtomicReference<List<Route>> trips = new AtomicReference<>();
        CallTaxiUtils.getUnfinishList(trips::set);
        Waits.untilTimed(() -> trips.get() != null);
        return trips.get();
    }

    private static void driverSays(String action, String... attributes) {
        EMMessage message = new EMMessage("driver", new EMCmdMessageBody(action));
        // Attributes come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        // Hands the message to the registered listeners as if it had been received; idling then
        // runs the UI updates they post.
        EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callsFollowsTheDriverAndPaysFromTheBalance() {
        // A balance of 50 covers the 12.0 fare; aFareAboveTheBalanceIsNotPaid leaves the balance
        // unset and payment fails.
        server.setBalance(userId, 50);
        String tripId = callTaxi();

        driverSays("THEORDER", "driver_nickname", "李师傅", "driver_phone", "13700000000", "order_num", "12", "tripID", tripId);
        assertFalse(activity.pop.isShowing());
        assertEquals("李师傅", text(R.id.driver_name));
        assertEquals("已接12单", text(R.id.driver_order_num));
        // Counted before the position message, so exactly one new marker shows the car was added.
        int markers = map.getMapScreenMarkers().size();
        driverSays("CURRENTLOC", "trip_id", tripId, "lat", "39.0900", "lng", "117.2100");
        assertEquals(markers + 1, map.getMapScreenMarkers().size()); // the car comes on the map
        driverSays("STARTTRIP", "tripID", tripId);
        assertFalse(shown(R.id.layout_divider_message));
        driverSays("ARRIVEPLACE", "money", "12.0", "tripID", tripId);
        assertEquals("支付12.0元", text(R.id.btn_money_pay));

        // The server must show the trip in state 4 before the payment screen is used.
        server.setTaxiTripState(tripId, 4);
        click(activity.findViewById(R.id.btn_money_pay));
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, pay.requestCode);
        assertEquals(tripId, pay.intent.getStringExtra("tripId"));
        PayMoneyActivity payScreen = Robolectric.buildActivity(PayMoneyActivity.class, pay.intent).setup().get();
        // The pay screen loads the fare itself from the server, so the wait covers that answer.
        Waits.untilTimed(() -> ((TextView) payScreen.findViewById(R.id.pay_money_txt)).getText().toString().equals("¥12.0"));
        click(payScreen.findViewById(R.id.btn_pay));
        Waits.untilTimed(payScreen::isFinishing);
        // The pay screen's result asks the taxi screen to return to its main view, which the
        // checks after receiveResult confirm.
        assertTrue(shadowOf(payScreen).getResultIntent().getBooleanExtra("toMainUI", false));

        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(payScreen).getResultIntent());
        assertTrue(shown(R.id.layout_loc_select));
        assertFalse(shown(R.id.btn_money_pay));
        assertTrue(unfinished().isEmpty());
    }

    @Test
    public void reopenedAfterADriverTookTheCallShowsTheDriver() {
        String tripId = callTaxi();
        // With state 1 the trip counts as taken by a driver; the reopened screen must then fill
        // the driver's name from what the server returns for that trip.
        server.setTaxiTripState(tripId, 1);
        Route trip = unfinished().get(0);
        ActivityController<CallTaxiActivity> reopened = Robolectric.buildActivity(CallTaxiActivity.class).setup();
        TextView driver = reopened.get().findViewById(R.id.driver_name);
        Waits.untilTimed(() -> driver.getText().length() > 0);
        assertEquals(trip.driver.getNickName(), driver.getText().toString());
        reopened.pause().stop().destroy();
    }

    @Test
    public void longPressOnTheWaitCancelsTheCall() {
        callTaxi();
        // Cancelling needs a long press, which opens a confirmation dialog; its positive button
        // performs the cancel.
        activity.pop.getContentView().findViewById(R.id.btn_cancel_call_taxi).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Waits.untilTimed(() -> !activity.pop.isShowing());
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.layout_loc_select));
    }

    @Test
    public void anArrivalBeforeAnyDriverPositionShowsTheFare() {
        String tripId = callTaxi();
        driverSays("THEORDER", "driver_nickname", "李师傅", "tripID", tripId);
        driverSays("STARTTRIP", "tripID", tripId);
        driverSays("ARRIVEPLACE", "money", "12.0", "tripID", tripId);
        assertEquals("支付12.0元", text(R.id.btn_money_pay));
    }

    @Test
    public void theStartConfirmedBeforeTheDestinationWaitsForIt() {
        Waits.untilTimed(() -> map.getMapScreenMarkers().size() == 2);
        map.getAMapGestureListener().onMapStable();
        tapPin();
        assertTrue(shown(R.id.layout_call_taxi));
        click(activity.findViewById(R.id.btn_call)); // no destination yet: nothing is called
        assertTrue(unfinished().isEmpty());
        pickDestination();
        Waits.untilTimed(() -> text(R.id.txt_estimate_price).equals("预估12.0元"));
    }

    @Test
    public void leavingBeforeTheStartAddressArrivesIsQuiet() {
        map.getAMapGestureListener().onMapStable();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle(); // the address answer comes after the screen is gone
        // A live controller is rebuilt only so close() has a screen to pause and destroy.
        controller = Robolectric.buildActivity(CallTaxiActivity.class).setup();
    }

    /** The screen again, while the location service has no fix (it reports 0, 0). */
    private void reopenWithoutAFix() {
        controller.pause().stop().destroy();
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "0,0");
        controller = Robolectric.buildActivity(CallTaxiActivity.class).setup();
        activity = controller.get();
        map = ((MapView) activity.findViewById(R.id.map)).getMap();
        map.getAMapGestureListener().onMapStable();
    }

    @Test
    public void withoutALocationFixTheButtonsStillWork() {
        reopenWithoutAFix();
        click(activity.findViewById(R.id.btn_myloc));
        click(activity.findViewById(R.id.txt_start_loc));
        // The start label opens the start picker with request code 1, even without a location fix.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        pickDestination();
        tapPin();
        Waits.untilTimed(() -> !text(R.id.txt_estimate_price).isEmpty()); // the estimate's answer lands before the screen closes
        click(activity.findViewById(R.id.toolbar_call_taxi).findViewById(R.id.btn_back));
        // Back from the call layout returns the screen to its toolbar view.
        assertTrue(shown(R.id.toolbar));
    }

    @Test
    public void withoutALocationFixCallsAreStillCancelled() {
        reopenWithoutAFix();
        pickDestination();
        tapPin();
        click(activity.findViewById(R.id.btn_call));
        Waits.untilTimed(() -> activity.pop != null && activity.pop.isShowing());
        activity.pop.getContentView().findViewById(R.id.btn_cancel_call_taxi).performLongClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Waits.untilTimed(() -> !activity.pop.isShowing());

        // The pin is tapped again after the cancel, and only the second call's trip must remain
        // unfinished on the server.
        tapPin();
        click(activity.findViewById(R.id.btn_call));
        Waits.untilTimed(() -> unfinished().size() == 1);
        driverSays("THEORDER", "driver_nickname", "李师傅", "tripID", unfinished().get(0).tripId);
        // Once a driver has taken the call, cancelling uses a different button than the waiting
        // popup.
        click(activity.findViewById(R.id.btn_cancel_ordered_call));
        Waits.untilTimed(() -> unfinished().isEmpty() && shown(R.id.toolbar));
    }

    @Test
    public void aFareAboveTheBalanceIsNotPaid() {
        String tripId = callTaxi();
        server.setTaxiTripState(tripId, 4);
        Intent intent = new Intent(activity, PayMoneyActivity.class).putExtra("tripId", tripId);
        PayMoneyActivity payScreen = Robolectric.buildActivity(PayMoneyActivity.class, intent).setup().get();
        click(payScreen.findViewById(R.id.btn_pay));
        Waits.untilTimed(() -> "支付失败，请检查余额".equals(ShadowToast.getTextOfLatestToast()));
        // A refused payment leaves the pay screen open.
        assertFalse(payScreen.isFinishing());
    }
}
