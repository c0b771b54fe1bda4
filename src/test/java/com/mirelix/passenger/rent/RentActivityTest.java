/*
 * Exercises RentActivity, the map screen, against StubServer. It covers opening with the area,
 * notice, cars and agreement dialog; tapping and searching cars; renting, controlling and
 * returning one; and the screens a refused rent leads to. Each test signs in a new user and opens
 * the screen through a kept ActivityController, so close() can tear it down. It waits with Waits
 * for network answers, then asserts on views, map markers, dialogs, started intents and the
 * commands the server recorded for a car. The system property passenger.location sets where the
 * app places the user, and close() clears it after each test.
 */
package com.mirelix.passenger.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.event.ToMainUIEvent;
import com.mirelix.passenger.login.ReamNameAuthenticationActivity;
import com.mirelix.passenger.passengerperinfo.PassengerSettingActivity;
import com.mirelix.passenger.passengerperinfo.PersonalInfoActivity;
import com.mirelix.passenger.passengerperinfo.PolicyActivity;
import com.mirelix.passenger.passengerrent.RentPayMoneyActivity;
import com.mirelix.passenger.passengerrent.VehicleParksActivity;
import com.mirelix.passenger.passengerrent.recharge.BalanceActivity;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rent.card.CardSteps;
import com.mirelix.passenger.rent.fragment.LogisticControlFragment;
import com.mirelix.passenger.rent.fragment.RentingFragment;
import com.mirelix.passenger.rent.logistic.LogisticsFragment;
import com.mirelix.passenger.rent.map.InitMap;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.view.ErrorDialog;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.ui.view.RentDialog;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/** The main map screen's flows, each from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RentActivityTest {
    private StubServer server;
    private String userId;
    /**
     * Kept so close() can pause, stop and destroy the screen; tests that destroy it themselves set
     * it to null so it is not torn down twice.
     */
    private ActivityController<RentActivity> controller;
    private RentActivity activity;

    @Before
    public void signIn() {
        server = StubServer.ensureStarted();
        server.reset();
        userId = signInAs("13900000005");
        // Location, storage and call permissions are granted up front, so the screen's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.LOCATION_HARDWARE);
    }

    @After
    public void close() {
        if (controller != null) {
            // Destroys the screen at the end of the test so its location updates and listeners
            // stop before the next test.
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // answers still on their way
        // Clears the location override so the next test starts from the default position.
        System.clearProperty("passenger.location");
    }

    /**
     * Creates the user on the server, saves it locally as the signed-in account and returns its
     * server id. A second call switches the signed-in user but leaves the userId field as signIn
     * set it.
     */
    private String signInAs(String mobile) {
        String id = server.createUser(mobile);
        User user = new User();
        user.setAccountId(Long.valueOf(id));
        user.setMobile(mobile);
        PersistUtils.saveUser(user);
        return id;
    }

    /** Certified with an ID number, a deposit and a balance: everything a rent needs. */
    private void readyToRent() {
        // The reference stays null until either callback runs, so the wait ends on success and on
        // failure alike.
        AtomicReference<Boolean> done = new AtomicReference<>();
        RentUtils.userCertification("张三", "120101199001011239", "13900000005", "张三", new RentUtils.UserCertificationCallBack() {
            public void onsuccess() {
                done.set(true);
            }

            public void onFailed() {
                done.set(false);
            }
        });
        Waits.untilTimed(() -> done.get() != null);
        // A deposit of 99 and a balance of 50 pass the deposit and balance checks that a rent
        // makes.
        server.setDeposit(userId, 99);
        server.setBalance(userId, 50);
    }

    static void click(View view) {
        // Waits.click reports whether the tap was handled; asserting it makes the test fail at the
        // tap that was not handled.
        assertTrue(Waits.click(view));
    }

    private RentActivity open() {
        controller = Robolectric.buildActivity(RentActivity.class).setup();
        activity = controller.get();
        // The screen counts as ready once car markers are drawn and the area code is known, both
        // of which come from server answers.
        Waits.untilTimed(() -> map().getMapScreenMarkers().size() > 0 && activity.AREA_CODE != null);
        return activity;
    }

    private AMap map() {
        return ((MapView) activity.findViewById(R.id.rent_map)).getMap();
    }

    /**
     * Returns null for a view the current layout lacks, so a missing view reads as null instead of
     * throwing.
     */
    private String text(int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Finds a car marker through the Car stored as the marker's object, and fails if that car is
     * not drawn.
     */
    private Marker carMarker(String controllerId) {
        for (Marker m : map().getMapScreenMarkers()) {
            if (m.getObject() instanceof Car && controllerId.equals(((Car) m.getObject()).controllerId)) {
                return m;
            }
        }
        throw new AssertionError("no marker for " + controllerId);
    }

    private void tapCar(String controllerId) {
        // Calls the map's own marker listener directly, then drains the main looper so the car
        // card it shows is laid out.
        map().getOnMarkerClickListener().onMarkerClick(carMarker(controllerId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // getNextStartedActivity consumes the intent, so each call looks at the next activity
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Returns the first fragment of the given type among the manager's fragments; nested fragments
     * are searched only if their own child manager is passed.
     */
    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * RentDialog is shown as a fragment; its right button carries on with the action the dialog
     * offers.
     */
    private static void rightButton(FragmentManager manager) {
        click(find(manager, RentDialog.class).getView().findViewById(R.id.right_btn));
    }

    /**
     * Fails if any LoadingProgressDialog shown during the test is still showing once the answer it
     * waited for has arrived.
     */
    private static void assertNoLoadingDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof LoadingProgressDialog && d.isShowing());
        }
    }

    /**
     * Selects the car on the map and taps the rent button, which starts a trip for a user made
     * ready by readyToRent.
     */
    private RentingFragment rentCar(String controllerId) {
        tapCar(controllerId);
        click(activity.findViewById(R.id.quick_find_car_layout));
        return ridingPanel();
    }

    private RentingFragment ridingPanel() {
        // The riding panel takes the renting_fragment slot only after the server confirms the
        // rent, so the wait requires it to be there and visible.
        Waits.untilTimed(() -> activity.getSupportFragmentManager().findFragmentById(R.id.renting_fragment) instanceof RentingFragment
                && ((RentingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.renting_fragment)).isVisible());
        return (RentingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.renting_fragment);
    }

    @Test
    public void opensWithAreaNoticeCarsAgreementAndVersionCheck() {
        open();
        // The area code comes from the server for the default location.
        assertEquals("120100", activity.AREA_CODE);
        Waits.untilTimed(() -> activity.findViewById(R.id.notice_layout).isShown());
        // A user with no deposit sees the deposit notice; tapping it further down opens
        // BalanceActivity.
        assertEquals("您还未交纳押金，点我快速交纳", text(R.id.notice_txt));
        // All five cars StubServer has for this area are drawn as markers.
        assertEquals(5, map().getMapScreenMarkers().size());
        assertEquals("输入车牌号租车", text(R.id.rent_tx));

        AlertDialog agreement = null;
        // The agreement dialog is found by its title among all dialogs shown, rather than taken as
        // the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "用户协议".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                agreement = (AlertDialog) d;
            }
        }
        assertTrue(agreement.isShowing());
        click(agreement.getButton(AlertDialog.BUTTON_POSITIVE));
        // Accepting clears the flag that shows the agreement dialog, and the version check has
        // stored its request time.
        assertFalse(SpUtils.getSecretDialog());
        assertTrue(activity.getSharedPreferences("config", Context.MODE_PRIVATE).getLong("RequestTime", 0) > 0);

        click(activity.findViewById(R.id.notice_layout));
        assertEquals(BalanceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void closingTheScreenStopsTheLocationUpdates() {
        open();
        // The location reported at open is recorded in GlobalContext.USER_LAT.
        assertEquals(39.0866, GlobalContext.USER_LAT, 1e-9);
        controller.pause().stop().destroy();
        controller = null;
        // A new location is set only after the screen is destroyed; ten seconds of looper time
        // must not bring it in, which shows the updates stopped.
        System.setProperty("passenger.location", "39.1000,117.3000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(39.0866, GlobalContext.USER_LAT, 1e-9);
    }

    @Test
    public void theMapHearsItsGesturesAndLocatesAgainAfterAStop() {
        open();
        // The gesture listener must be registered on the map and handle a stable-map event.
        map().getAMapGestureListener().onMapStable();
        // IMap is a private field, so it is read by reflection.
        InitMap located = ReflectionHelpers.getField(activity, "IMap");
        located.stopLocat();
        System.setProperty("passenger.location", "39.1000,117.3000");
        // Restarting with a 2 × 1000 = 2000 ms interval must deliver the new latitude of 39.1.
        located.startLocat(2 * 1000);
        Waits.untilTimed(() -> GlobalContext.USER_LAT == 39.1);
    }

    @Test
    public void aVersionServerErrorChangesNothing() {
        // Only the next /versions request fails, with status 500.
        server.failNext("/versions", 500);
        open();
        // The request time is written even though the version request failed.
        Waits.untilTimed(() -> activity.getSharedPreferences("config", Context.MODE_PRIVATE).getLong("RequestTime", 0) > 0);
        CardSteps.settle(); // the version answer
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logisticPanelsShowAgainAndTheControlStopsConnectingWhenLeft() {
        open();
        // Called twice; the logistics panel must still be visible after the repeated call.
        activity.showLogisticFragment();
        activity.showLogisticFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(activity.getSupportFragmentManager(), LogisticsFragment.class).isVisible());

        LogisticControlFragment control = new LogisticControlFragment();
        // commitNow places the control panel in the renting_fragment slot at once, without waiting
        // for the looper.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.renting_fragment, control).commitNow();
        // Bluetooth is reported as on, so the control can fall back to a Bluetooth connection.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BaseValue.nowName = "L0001"; // a car the server does not know, so Bluetooth is tried
        click(control.getView().findViewById(R.id.open_close_tx));
        Waits.until(() -> "远程控车失败,请重试".equals(ShadowToast.getTextOfLatestToast())); // then the Bluetooth connection starts
        // The screen is left while the Bluetooth connection is still pending.
        controller.pause().stop().destroy();
        controller = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // past the connect timeout
        assertTrue(ShadowLog.getLogsForTag("Ble").isEmpty()); // the timeout did not go off for the left screen
    }

    @Test
    public void gpsOffAsksForTheLocationSettings() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off, which the screen treats as location being off.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Opened without open(), whose wait for markers and an area code this case does not use.
        controller = Robolectric.buildActivity(RentActivity.class).setup();
        activity = controller.get();
        View toSetting = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.to_setting_txt) != null) {
                toSetting = d.findViewById(R.id.to_setting_txt);
                // The settings prompt cannot be dismissed by back or by tapping outside it.
                assertFalse(shadowOf(d).isCancelable());
            }
        }
        click(toSetting);
        // Its button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void tappingACarShowsItsCardParksPriceRulesAndParkList() {
        open();
        tapCar("C0001");
        assertEquals("确定租车", text(R.id.rent_tx));
        assertEquals("津A·Q0001", text(R.id.car_plant_number));
        assertEquals("剩余90%", text(R.id.soc_tx));
        assertEquals("每30分钟2.0元", text(R.id.car_rent_way_tx));
        assertTrue(carMarker("C0001").isInfoWindowShown());
        // Two polygons are drawn, matching the two parks in the park list checked below.
        assertEquals(2, map().getPolygons().size());

        click(activity.findViewById(R.id.rent_price_layout));
        Intent price = nextStarted();
        assertEquals(RentalPriceActivity.class.getName(), price.getComponent().getClassName());
        // The price screen receives the whole Car as a serializable extra.
        assertEquals("C0001", ((Car) price.getSerializableExtra("Car")).controllerId);
        click(activity.findViewById(R.id.return_park_tip_layout));
        Intent parks = nextStarted();
        assertEquals(VehicleParksActivity.class.getName(), parks.getComponent().getClassName());
        assertEquals(2, ((List<?>) parks.getSerializableExtra("SelectTrip")).size());

        // A tap on empty map deselects the car and restores the search prompt; the listener
        // accepts a null position.
        map().getOnMapClickListener().onMapClick(null);
        assertEquals("输入车牌号租车", text(R.id.rent_tx));
    }

    @Test
    public void tappingARentedOrMaintainedCarRefuses() {
        readyToRent(); // another rider takes C0002
        AtomicReference<RentTrip> other = new AtomicReference<>();
        // Rented straight through RentUtils; the error callback does nothing, so the wait below
        // only ends on success.
        RentUtils.askRent("100002", 1, 1, "C0002", 0, 0, (trip, id) -> other.set(trip), code -> { });
        Waits.untilTimed(() -> other.get() != null);
        // The screen is opened as a second user, for whom C0002 is already rented by someone else.
        signInAs("13900000006");
        open();

        tapCar("C0002");
        // The refusal is an ErrorDialog fragment, not a toast.
        ErrorDialog error = find(activity.getSupportFragmentManager(), ErrorDialog.class);
        assertEquals("车辆租赁中，换一辆试试", ((TextView) error.getView().findViewById(R.id.error_title)).getText().toString());
        // It is dismissed with its change-car button before the next car is tapped.
        click(error.getView().findViewById(R.id.change_other_tx));

        tapCar("C0004");
        // A car under maintenance is refused with only a toast, and no car stays selected.
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());
        assertEquals("输入车牌号租车", text(R.id.rent_tx));
    }

    /**
     * Opens the search panel from the rent button, searches by plate and taps the single result
     * once its row is laid out.
     */
    private void search(String plate) {
        click(activity.findViewById(R.id.quick_find_car_layout));
        ((EditText) activity.findViewById(R.id.input_car_numbers)).setText(plate);
        click(activity.findViewById(R.id.search_list_tx));
        RecyclerView list = activity.findViewById(R.id.search_list);
        // Both conditions are needed: the adapter can report the item before the RecyclerView has
        // bound a view holder for it.
        Waits.untilTimed(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void aMaintainedCarsRefusalKeepsItsTextAndImageOnARotation() {
        open();
        search("Q0004");
        // recreate() rebuilds the activity as a rotation would; the restored ErrorDialog must
        // rebuild both its text and its image.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View error = find(activity.getSupportFragmentManager(), ErrorDialog.class).getView();
        assertEquals("车辆维护中，换一辆试试", ((TextView) error.findViewById(R.id.error_title)).getText().toString());
        // The image is checked by the resource it was created from.
        assertEquals(R.mipmap.fix_img, shadowOf(((ImageView) error.findViewById(R.id.error_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchByPlatePicksTheCar() {
        open();
        search("Q0002");
        // Picking a result hides the list and selects the car just as a map tap would.
        assertFalse(activity.findViewById(R.id.search_list).isShown());
        assertEquals("津A·Q0002", text(R.id.car_plant_number));
        assertEquals("确定租车", text(R.id.rent_tx));
        assertEquals(2, map().getPolygons().size());
        assertTrue(carMarker("C0002").isInfoWindowShown());
    }

    @Test
    public void searchingACarOfAnotherAreaSwitchesTheArea() {
        open();
        // This plate belongs to another area; the switch is offered in a RentDialog nested in
        // SearchFragment's child manager.
        search("Q0101");
        FragmentManager searchChildren = find(activity.getSupportFragmentManager(),
                com.mirelix.passenger.rent.fragment.SearchFragment.class).getChildFragmentManager();
        rightButton(searchChildren);
        // The area code and the car card change together once the area is switched.
        Waits.untilTimed(() -> "310100".equals(activity.AREA_CODE) && "沪A·Q0101".equals(text(R.id.car_plant_number)));
        assertEquals("每月0.0元", text(R.id.car_rent_way_tx));
    }

    @Test
    public void rentingShowsTheRidingPanel() {
        readyToRent();
        open();
        RentingFragment panel = rentCar("C0001");
        assertEquals("车牌号 津A·Q0001", ((TextView) panel.getView().findViewById(R.id.car_plant_number)).getText().toString());
        // The riding panel shows the charge as a bare number, unlike the car card's text.
        assertEquals("90", ((TextView) panel.getView().findViewById(R.id.soc_tx)).getText().toString());
        // While riding, the rent button is hidden and the customer-service button is shown.
        assertFalse(activity.findViewById(R.id.quick_find_car_layout).isShown());
        assertTrue(activity.findViewById(R.id.customer_img).isShown());
        assertNoLoadingDialog();
    }

    @Test
    public void rentErrorsOpenRealNameDepositAndBalanceScreens() {
        open();
        tapCar("C0001");
        View rent = activity.findViewById(R.id.quick_find_car_layout);

        click(rent); // not certified: 60
        Waits.untilTimed(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RentDialog));
        assertNoLoadingDialog();
        // Confirming the not-certified dialog opens real-name authentication.
        rightButton(activity.getSupportFragmentManager());
        assertEquals(ReamNameAuthenticationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After certifying, the next refusals can only come from the deposit and the balance.
        readyToRent();
        server.setDeposit(userId, 0); // no deposit: 2
        click(rent);
        // peekNextStartedActivity polls without consuming the intent that nextStarted then reads.
        Waits.untilTimed(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BalanceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("您的押金不足,请您冲押金后再租车!", ShadowToast.getTextOfLatestToast());

        server.setDeposit(userId, 99);
        server.setBalance(userId, 0); // no balance: 3
        click(rent);
        Waits.untilTimed(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BalanceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("您的余额不足,请您冲值后再租车!", ShadowToast.getTextOfLatestToast());
        assertNoLoadingDialog();
    }

    @Test
    public void aTripWithNoVehicleStateIsStartedByRemoteCommand() {
        readyToRent();
        AtomicReference<RentTrip> trip = new AtomicReference<>();
        // A trip is started straight through RentUtils before the screen opens, so the screen
        // opens already riding.
        RentUtils.askRent("100001", 1, 1, "C0001", 0, 0, (t, id) -> trip.set(t), code -> { });
        Waits.untilTimed(() -> trip.get() != null);
        AtomicReference<Boolean> cleared = new AtomicReference<>();
        // Setting the vehicle state to null leaves the trip with no state, which is the case this
        // test covers.
        RentUtils.updateVehicleState("C0001", null, cleared::set);
        Waits.untilTimed(() -> cleared.get() != null);
        // Opened without open(), which waits for free-car markers; the riding panel is waited for
        // instead.
        controller = Robolectric.buildActivity(RentActivity.class).setup();
        activity = controller.get();

        click(ridingPanel().getView().findViewById(R.id.open_close_tx));
        Waits.untilTimed(() -> "车辆已启动,请您在行驶中注意安全,遵守交通规则".equals(ShadowToast.getTextOfLatestToast()));
        // The remote start must be recorded by the server as a control command for C0001.
        assertTrue(server.commands("C0001").contains("control type 1 state 1"));
    }

    @Test
    public void whileRidingTheCarIsControlledFoundCalledAndRefreshed() {
        readyToRent();
        open();
        RentingFragment panel = rentCar("C0001");
        View controls = panel.getView();

        click(controls.findViewById(R.id.open_close_tx));
        // Starting sends two commands, and the order is asserted: the control command first, then
        // a state update.
        Waits.untilTimed(() -> server.commands("C0001").size() >= 2);
        assertEquals("control type 1 state 1", server.commands("C0001").get(0));
        assertEquals("state 18180A0403", server.commands("C0001").get(1));
        assertEquals("车辆已启动,请您在行驶中注意安全,遵守交通规则", ShadowToast.getTextOfLatestToast());

        click(controls.findViewById(R.id.drop_off_tx)); // still running: close it first
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        click(controls.findViewById(R.id.open_close_tx)); // lock it again
        Waits.untilTimed(() -> "车辆已关闭,请您再次确认车辆关闭状态,以确保车辆安全".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.commands("C0001").contains("control type 1 state 0"));

        // The seat button asks first in a RentDialog inside the panel's child manager; its right
        // button sends control type 7.
        click(controls.findViewById(R.id.open_seat_img));
        rightButton(panel.getChildFragmentManager());
        Waits.untilTimed(() -> server.commands("C0001").contains("control type 7 state 1"));

        AtomicReference<Boolean> moved = new AtomicReference<>();
        // Moves the car on the server; pause and resume must make the screen fetch the trip again
        // and move the trip marker.
        RentUtils.updateCarLocation("100001", "C0001", 1, 39.0880, 117.2050, moved::set);
        Waits.untilTimed(() -> moved.get() != null);
        controller.pause().resume();
        Waits.untilTimed(() -> carMarkerOfTrip().getPosition().latitude == 39.0880);

        click(activity.findViewById(R.id.customer_img));
        Dialog call = ShadowDialog.getLatestDialog();
        // Customer service asks before calling; confirming starts ACTION_CALL with the tel:
        // number.
        assertEquals("确定拨打4000000000?", ((TextView) call.findViewById(R.id.content)).getText().toString());
        click(call.findViewById(R.id.ensure));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        assertTrue(activity.findViewById(R.id.show_insurance_img).isShown());
        click(activity.findViewById(R.id.show_insurance_img));
        assertEquals(PolicyActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(activity.findViewById(R.id.btn_refresh));
        // Refresh rebuilds the riding panel, so a different RentingFragment instance must take the
        // slot and be visible.
        Waits.untilTimed(() -> activity.getSupportFragmentManager().findFragmentById(R.id.renting_fragment) instanceof RentingFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.renting_fragment) != panel
                && activity.getSupportFragmentManager().findFragmentById(R.id.renting_fragment).isVisible());
    }

    /**
     * The trip's car is drawn with the RentTrip as its marker object, unlike free cars, which
     * carry a Car.
     */
    private Marker carMarkerOfTrip() {
        for (Marker m : map().getMapScreenMarkers()) {
            if (m.getObject() instanceof RentTrip) {
                return m;
            }
        }
        throw new AssertionError("no trip marker");
    }

    /**
     * Taps return, confirms in the popup and lets three seconds of looper time pass for any
     * delayed steps of the return.
     */
    private void returnCar(RentingFragment panel) {
        click(panel.getView().findViewById(R.id.drop_off_tx));
        PopupWindow ensure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(ensure.getContentView().findViewById(R.id.return_ensure));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void returningInAParkOpensThePayScreen() {
        readyToRent();
        open();
        RentingFragment panel = rentCar("C0001");
        String tripId = panel.TRIP.rentTripId;
        returnCar(panel);
        Waits.untilTimed(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = nextStarted();
        assertEquals(RentPayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is told which trip to charge through the tripId extra.
        assertEquals(tripId, pay.getStringExtra("tripId"));
        // Returning locks the car with control type 1 state 0 and removes the riding panel.
        assertTrue(server.commands("C0001").contains("control type 1 state 0"));
        assertFalse(panel.isAdded());
    }

    @Test
    public void returningOutsideAParkOffersTheParkList() {
        // Set before readyToRent and open, so the screen's very first position is this one, away
        // from the parks.
        System.setProperty("passenger.location", "39.0950,117.2150");
        readyToRent();
        open();
        RentingFragment panel = rentCar("C0001");
        returnCar(panel);
        Waits.untilTimed(() -> panel.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RentDialog));
        assertNoLoadingDialog();
        // The left button opens the park list; the ride goes on, so the panel stays visible.
        click(find(panel.getChildFragmentManager(), RentDialog.class).getView().findViewById(R.id.left_btn));
        Intent parks = nextStarted();
        assertEquals(VehicleParksActivity.class.getName(), parks.getComponent().getClassName());
        assertEquals(2, ((List<?>) parks.getSerializableExtra("SelectTrip")).size());
        assertTrue(panel.isVisible());
    }

    @Test
    public void signingOutInThePersonalCentreClosesEveryScreen() {
        open();
        click(activity.findViewById(R.id.to_user_info));
        // Robolectric records started intents without launching them, so each next screen is built
        // by hand from the recorded intent.
        PersonalInfoActivity centre = Robolectric.buildActivity(PersonalInfoActivity.class, nextStarted()).setup().get();
        click(centre.findViewById(R.id.layout_set));
        Intent settings = shadowOf(centre).getNextStartedActivity();
        PassengerSettingActivity setting = Robolectric.buildActivity(PassengerSettingActivity.class, settings).setup().get();
        click(setting.findViewById(R.id.setting_logout));
        // Signing out from settings must finish all three screens, including the map screen
        // beneath them.
        assertTrue(activity.isFinishing());
        assertTrue(centre.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void anUnpaidTripOpensPayAndTheEventFromPaymentBringsTheIdleMapBack() {
        readyToRent();
        AtomicReference<RentTrip> trip = new AtomicReference<>();
        RentUtils.askRent("100001", 1, 1, "C0001", 0, 0, (t, id) -> trip.set(t), code -> { });
        Waits.untilTimed(() -> trip.get() != null);
        AtomicReference<Boolean> returned = new AtomicReference<>();
        // Returning through RentUtils ends the ride unpaid, which the screen must detect when it
        // opens.
        RentUtils.serverCheckReturn(trip.get().rentTripId, 39.0866, 117.2039, returned::set, code -> { });
        Waits.untilTimed(() -> returned.get() != null);

        controller = Robolectric.buildActivity(RentActivity.class).setup();
        activity = controller.get();
        // An unpaid trip found at open sends the user straight to the pay screen for that trip.
        Waits.untilTimed(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = nextStarted();
        assertEquals(RentPayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(trip.get().rentTripId, pay.getStringExtra("tripId"));

        AtomicReference<Object> paid = new AtomicReference<>();
        // The trip is paid by balance directly, then the ToMainUIEvent is posted by hand on the
        // default EventBus.
        RentUtils.balancePay(trip.get().rentTripId, paid::set);
        Waits.untilTimed(() -> paid.get() != null);
        EventBus.getDefault().post(new ToMainUIEvent());
        // Back on the idle map, all five free cars are drawn again and the search prompt returns.
        Waits.untilTimed(() -> map().getMapScreenMarkers().size() == 5);
        assertEquals("输入车牌号租车", text(R.id.rent_tx));

        click(activity.findViewById(R.id.to_user_info));
        assertEquals(PersonalInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
