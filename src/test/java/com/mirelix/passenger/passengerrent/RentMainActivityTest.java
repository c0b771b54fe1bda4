package com.mirelix.passenger.passengerrent;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.mirelix.passenger.BlueTooth.BlueToothService;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.event.LogoutEvent;
import com.mirelix.passenger.event.ToMainUIEvent;
import com.mirelix.passenger.passengerperinfo.PolicyActivity;
import com.mirelix.passenger.passengerrent.recharge.BalanceActivity;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rent.card.CardSteps;
import com.mirelix.passenger.rest.model.Active;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.utils.ButtonUtils;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** passengerrent.RentMainActivity's flows, each through the started screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RentMainActivityTest {
    private static final String MOBILE = "13900000006";
    private StubServer server;
    private String userId;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        server.reset();
        userId = server.createUser(MOBILE);
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile(MOBILE);
        PersistUtils.saveUser(user);
        // Permission checks for location, storage and phone calls pass without dialogs, which the
        // call button's ACTION_CALL relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // The chosen city is static and one test sets it to another city, so it is cleared to let
        // each test start from the default area.
        GlobalContext.USER_AREA = null;
        // the return button's double-tap guard would otherwise remember another test's tap
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastViewId", -1);
    }

    @After
    public void tearDown() {
        // One test sets a different location through this property; clearing it keeps later tests
        // at the default position.
        System.clearProperty("passenger.location");
    }

    @Test
    public void opensWithAreaDepositNoticeAndActivities() {
        RentMainActivity a = start();
        Waits.untilTimed(() -> "天津市".equals(a.cityTx.getText().toString()));
        Waits.untilTimed(() -> a.balanceDepositNoticeLayout.getVisibility() == View.VISIBLE);
        // The user from setUp has paid no deposit, so the banner asks for one.
        assertEquals("您还未交纳押金，点我快速交纳", a.balanceDepositNoticeTxt.getText().toString());
        Waits.untilTimed(() -> a.showActiveImg.getVisibility() == View.VISIBLE);
        // the banner leads to the deposit screen of this area's mode
        click(a.balanceDepositNoticeLayout);
        assertEquals(BalanceActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void noticeAsksForARechargeOnlyWhileTheBalanceIsSpent() {
        // With the deposit paid but no balance, the banner asks for a recharge instead.
        server.setDeposit(userId, 99);
        RentMainActivity a = start();
        Waits.untilTimed(() -> a.balanceDepositNoticeLayout.getVisibility() == View.VISIBLE);
        assertEquals("您的余额不足,点我快速充值", a.balanceDepositNoticeTxt.getText().toString());
        server.setBalance(userId, 50);
        // A fresh screen reads the raised balance; with 50 the banner stays hidden.
        RentMainActivity b = start();
        Waits.untilTimed(() -> "天津市".equals(b.cityTx.getText().toString()));
        assertEquals(View.GONE, b.balanceDepositNoticeLayout.getVisibility());
    }

    @Test
    public void nearbyCarsBecomeMarkersAndCards() {
        RentMainActivity a = start();
        // Five markers carry Car objects, with one card per car in the pager; the pager stays
        // hidden until a marker is tapped.
        assertEquals(5, carMarkers(a).size());
        assertEquals(5, a.mViewPager.getAdapter().getCount());
        assertEquals(View.GONE, a.mViewPager.getVisibility());
    }

    @Test
    public void tappingAMarkerShowsItsCardAndParks() {
        RentMainActivity a = start();
        Marker marker = carMarker(a, "C0002");
        // Calls the map's listener directly, as a tap on the marker would.
        map(a).getOnMarkerClickListener().onMarkerClick(marker);
        layout(a);
        assertEquals(View.VISIBLE, a.mViewPager.getVisibility());
        assertEquals("津A·Q0002", text(currentCard(a), R.id.plate_num_txt_pop));
        assertEquals(List.of("P1001", "P1002"), parkMarkers(a));
    }

    @Test
    public void rentingFromACardStartsTheRide() {
        readyToRent();
        RentMainActivity a = ride();
        assertEquals("津A·Q0001", a.plateNum.getText().toString());
        assertEquals(View.VISIBLE, a.timeLayout.getVisibility());
        // The charge leaves "0.00" once the billing timer has ticked against the ride.
        Waits.untilTimed(() -> !"0.00".equals(a.chargingTxt.getText().toString()));
        assertEquals(View.GONE, a.quickFindCarLayout.getVisibility());
    }

    @Test
    public void refusedRentsOpenBalanceOrCertification() {
        // Certified and with deposit, but the balance is left as the new user has it, so the later
        // rent is refused for lack of balance.
        server.setCertified(userId, true);
        server.setDeposit(userId, 99);
        RentMainActivity a = start();
        // a car under maintenance is not rented at all
        showCard(a, "C0004");
        click(currentCard(a).findViewById(R.id.rent_btn));
        assertEquals("车辆不可租", ShadowToast.getTextOfLatestToast());
        ((Car) carMarker(a, "C0004").getObject()).state = 0; // still canRent 1: its card says under maintenance
        // Clears the earlier toast, so the next assertion cannot pass on the first tap's message.
        ShadowToast.reset();
        click(currentCard(a).findViewById(R.id.rent_btn));
        assertEquals("车辆不可租", ShadowToast.getTextOfLatestToast());
        rentFirstCard(a);
        Waits.untilTimed(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(BalanceActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("您的余额不足,请您冲值后再租车!", ShadowToast.getTextOfLatestToast());

        // No deposit now, even with a balance of 50, so the rent again leads to BalanceActivity.
        server.setDeposit(userId, 0);
        server.setBalance(userId, 50);
        RentMainActivity b = start();
        rentFirstCard(b);
        Waits.untilTimed(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(BalanceActivity.class.getName(), next(b).getComponent().getClassName());

        // not certified: the real-name dialog, then the rent goes on
        server.setCertified(userId, false);
        server.setDeposit(userId, 99);
        RentMainActivity c = start();
        rentFirstCard(c);
        // The latest dialog may be another one, so the wait also checks for the name field of the
        // real-name dialog.
        Waits.untilTimed(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.name_edit) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) dialog.findViewById(R.id.card_edit)).setText("11010519491231002X");
        click(dialog.findViewById(R.id.ensure));
        // After certifying, the rent goes on and the ride panel appears.
        Waits.untilTimed(() -> c.managerInfo.getVisibility() == View.VISIBLE);
    }

    @Test
    public void findingTheCarFromItsCardRingsIt() {
        RentMainActivity a = start();
        showCard(a, "C0001");
        click(currentCard(a).findViewById(R.id.find_vehicle_item_img));
        // Ringing the car shows up as this command in the server's log for C0001.
        Waits.untilTimed(() -> server.commands("C0001").contains("control type 3 state 1"));
    }

    @Test
    public void searchByPlateShowsOnlyThePickedCar() {
        RentMainActivity a = start();
        click(a.quickFindCarLayout);
        assertEquals(View.VISIBLE, a.searchLayout.getVisibility());
        a.inputCarNumber.setText("Q0003");
        click(a.findViewById(R.id.search_list_tx));
        // Only one car matches the plate fragment.
        Waits.untilTimed(() -> a.searchList.getAdapter().getItemCount() == 1);
        layout(a);
        click(a.searchList.getChildAt(0));
        layout(a);
        // Picking a result hides the results and leaves a single card for that car.
        assertEquals(View.GONE, a.searchList.getVisibility());
        assertEquals(1, a.mViewPager.getAdapter().getCount());
        assertEquals("津A·Q0003", text(currentCard(a), R.id.plate_num_txt_pop));
        assertEquals(View.VISIBLE, currentCard(a).findViewById(R.id.rent_btn).getVisibility());
    }

    @Test
    public void choosingACitySwitchesTheArea() {
        RentMainActivity a = start();
        Waits.untilTimed(() -> "天津市".equals(a.cityTx.getText().toString()));
        click(a.findViewById(R.id.area_name));
        RecyclerView list = a.findViewById(R.id.city_list);
        Waits.untilTimed(() -> list.getAdapter().getItemCount() > 2);
        layout(a);
        // row 0 is the header
        click(list.getChildAt(2));
        Waits.untilTimed(() -> "上海市".equals(a.cityTx.getText().toString()));
        // The choice is stored in the static city, which is why setUp resets it.
        assertEquals("上海市", GlobalContext.USER_AREA);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.select_fragment).isHidden());
    }

    @Test
    public void parksButtonListsTheSelectedCarsParks() {
        RentMainActivity a = start();
        click(a.shawParkImg);
        Intent intent = next(a);
        assertEquals(VehicleParksActivity.class.getName(), intent.getComponent().getClassName());
        // The extra holds the selected car's parks as a serializable list.
        List<Park> parks = (List<Park>) intent.getSerializableExtra("SelectCar");
        assertEquals("P1001", parks.get(0).parkId);
        VehicleParksActivity parksScreen = Robolectric.buildActivity(VehicleParksActivity.class, intent).setup().get();
        assertEquals(2, parksScreen.parksList.getAdapter().getItemCount());
    }

    @Test
    public void activityBannerItemOpensItsPage() {
        RentMainActivity a = start();
        Waits.untilTimed(() -> a.showActiveImg.getVisibility() == View.VISIBLE);
        click(a.showActiveImg);
        assertEquals(View.VISIBLE, a.activeLayout.getVisibility());
        layout(a);
        // The banner pager is the first child of the activity container.
        ViewPager banner = (ViewPager) a.activeViewPager.getChildAt(0);
        click(banner.getChildAt(0));
        Intent intent = next(a);
        assertEquals("A1", ((Active) intent.getSerializableExtra("active")).activityId);
        ActiveWebActivity page = Robolectric.buildActivity(ActiveWebActivity.class, intent).setup().get();
        assertEquals("新用户首骑免费", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("about:blank", shadowOf((WebView) page.findViewById(R.id.active_web_view)).getLastLoadedUrl());
    }

    @Test
    public void lockButtonUnlocksThenLocksByRemoteCommand() {
        readyToRent();
        RentMainActivity a = ride();
        click(a.lockLayout);
        Waits.untilTimed(() -> "关锁".equals(a.lockTxt.getText().toString()));
        click(a.lockLayout);
        Waits.untilTimed(() -> "开锁".equals(a.lockTxt.getText().toString()));
        List<String> commands = server.commands("C0001");
        // Unlocking (state 1) is logged before locking (state 0), matching the two taps.
        assertTrue(commands.indexOf("control type 1 state 1") < commands.indexOf("control type 1 state 0"));
    }

    @Test
    public void findButtonRingsTheRiddenCar() {
        readyToRent();
        RentMainActivity a = ride();
        click(a.findVehicleLayout);
        Waits.untilTimed(() -> server.commands("C0001").contains("control type 3 state 1"));
    }

    @Test
    public void callButtonDialsTheTripsManager() {
        readyToRent();
        RentMainActivity a = ride();
        click(a.findViewById(R.id.rent_call));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打4000000000?", text(dialog.findViewById(R.id.content)));
        click(dialog.findViewById(R.id.ensure));
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void policyOpensOnceTheInsuredCarWasStarted() {
        readyToRent();
        RentMainActivity a = ride();
        click(a.checkPolicy);
        // Before the car has been started, the button only toasts that the policy takes effect
        // then.
        assertEquals("车辆开启后，保单立即生效!", ShadowToast.getTextOfLatestToast());
        click(a.lockLayout);
        // Waits until the server has recorded a command with this state for C0001.
        Waits.untilTimed(() -> server.commands("C0001").contains("state 18180A0403"));
        click(a.checkPolicy);
        assertEquals(PolicyActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void returningInAParkLeadsToPaymentAndEndsTheCarLink() {
        readyToRent();
        RentMainActivity a = ride();
        // The ride started BlueToothService; building it from that intent lets the service react
        // to the return, and it is destroyed at the end.
        ServiceController<BlueToothService> service = Robolectric.buildService(BlueToothService.class,
                shadowOf(a).getNextStartedService()).create();
        // These stored values identify the car link; a completed return must remove both.
        SpUtils.putString("NOWVehicle", "C0001");
        SpUtils.putString("BtPass", "123456");
        click(a.findViewById(R.id.return_car_btn));
        View popup = popup();
        // The notice is filled from the server's return check, so the test waits for its text.
        Waits.untilTimed(() -> text(popup.findViewById(R.id.return_notice_txt)).contains("骑行费用按计费规则结算"));
        click(popup.findViewById(R.id.return_ensure));
        Waits.untilTimed(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = next(a);
        assertEquals(RentPayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the trip id the app stored under "TripId".
        assertEquals(tripId(a), pay.getStringExtra("tripId"));
        // Returning sends the lock command to the car.
        assertTrue(server.commands("C0001").contains("control type 1 state 0"));
        assertNull(SpUtils.getString("NOWVehicle", null));
        assertNull(SpUtils.getString("BtPass", null));
        service.destroy();
    }

    @Test
    public void refusedReturnsAskToCloseTheCarOrGoNearer() {
        readyToRent();
        // between the parks: the server refuses the return with code 1
        System.setProperty("passenger.location", "39.0880,117.2060");
        RentMainActivity a = ride();
        click(a.findViewById(R.id.return_car_btn));
        click(popup().findViewById(R.id.return_ensure));
        // A refused return replaces the confirmation popup with one that has no confirm button.
        Waits.untilTimed(() -> popup().findViewById(R.id.return_ensure) == null);
        // Its cancel button opens the parks list of the ridden car.
        click(popup().findViewById(R.id.cancel));
        Intent parks = next(a);
        assertEquals(VehicleParksActivity.class.getName(), parks.getComponent().getClassName());
        assertEquals(2, ((List<?>) parks.getSerializableExtra("SelectCar")).size());

        // a started car has to be closed first
        click(a.lockLayout);
        Waits.untilTimed(() -> "关锁".equals(a.lockTxt.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(a.findViewById(R.id.return_car_btn));
        // With the car started, the return button shows a dialog asking for it to be closed first.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn) != null);
    }

    @Test
    public void backToMainUiEndsTheRideView() {
        readyToRent();
        RentMainActivity a = ride();
        // Posting the event ends the ride view without any tap.
        EventBus.getDefault().post(new ToMainUIEvent());
        Waits.untilTimed(() -> a.managerInfo.getVisibility() == View.GONE);
        // the idle map fetches the nearby cars again
        Waits.untilTimed(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, a.quickFindCarLayout.getVisibility());
        assertEquals(View.VISIBLE, a.toUserInfo.getVisibility());
    }

    @Test
    public void anUnusedFreeWindowCountsTheRideFromItsEnd() {
        readyToRent();
        AtomicReference<String> tripId = new AtomicReference<>();
        // Rents through RentUtils instead of the screen, so the screen opens onto a trip already
        // in progress.
        RentUtils.askRent("100001", 1, 1, "C0001", 1, 0, (t, id) -> tripId.set(t.rentTripId), code -> {
        });
        Waits.until(() -> tripId.get() != null);
        // the stand-in bills from the start; this trip has the free 15 minutes instead
        RentTrip trip = serverTrip(tripId.get());
        trip.timingType = 0;
        // Timing type 0 with a start 14 minutes ago puts the trip inside its free 15-minute
        // window, shown as a countdown.
        trip.createTime = time(System.currentTimeMillis() - 14 * 60_000);
        RentMainActivity a = Robolectric.buildActivity(RentMainActivity.class).setup().get();
        Waits.untilTimed(() -> a.countDownLayout.getVisibility() == View.VISIBLE);
        // the window ends some seconds after a refresh, with the lock never controlled
        trip.createTime = time(System.currentTimeMillis() - 896_000);
        click(a.findViewById(R.id.btn_refresh));
        Waits.untilTimed(() -> a.timeLayout.getVisibility() == View.VISIBLE);
        // A few seconds past the window's end already read as 00 h 01 min.
        assertEquals("00", a.timeHourTxt.getText().toString());
        assertEquals("01", a.timeMinuteTxt.getText().toString());
    }

    @Test
    public void leavingRightAfterTappingACarLeavesTheGoneMapAlone() {
        ActivityController<RentMainActivity> controller = Robolectric.buildActivity(RentMainActivity.class).setup();
        RentMainActivity a = controller.get();
        Waits.untilTimed(() -> a.mViewPager.getAdapter().getCount() > 0);
        map(a).getOnMarkerClickListener().onMarkerClick(carMarker(a, "C0001")); // its camera move waits 200 ms
        // The activity is destroyed before the delayed camera move; idling past 200 ms then runs
        // that move, and the test passes only if it does not throw.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void closingTheScreenStopsTheRidesTimers() {
        readyToRent();
        ActivityController<RentMainActivity> controller = Robolectric.buildActivity(RentMainActivity.class).setup();
        RentMainActivity a = controller.get();
        Waits.untilTimed(() -> a.mViewPager.getAdapter().getCount() > 0);
        rentFirstCard(a);
        Waits.untilTimed(() -> a.managerInfo.getVisibility() == View.VISIBLE);
        // These private fields are read by name, so renaming them in the activity breaks this
        // test.
        Handler timers = ReflectionHelpers.getField(a, "timeHandler");
        Runnable billing = ReflectionHelpers.getField(a, "timeRunnable");
        Runnable power = ReflectionHelpers.getField(a, "getVehiclePower");
        // During a ride both the billing and the power runnables are posted on the handler.
        assertTrue(timers.hasCallbacks(billing) && timers.hasCallbacks(power));
        controller.pause().stop().destroy();
        // Destroying the screen removes both.
        assertFalse(timers.hasCallbacks(billing) || timers.hasCallbacks(power));
    }

    @Test
    public void anHttpErrorForTheTripStateLeavesTheScreenAsItIs() {
        RentMainActivity a = start();
        // Only the next request to this path fails, with HTTP 500; later requests are answered
        // normally.
        server.failNext("/user/unfinished", 500);
        click(a.findViewById(R.id.btn_refresh));
        CardSteps.settle(); // the refresh's answers
        // The cards loaded before the error are kept.
        assertEquals(5, a.mViewPager.getAdapter().getCount());
    }

    @Test
    public void logoutClosesTheScreen() {
        RentMainActivity a = start();
        EventBus.getDefault().post(new LogoutEvent());
        // The assertion right after posting shows the screen is finished within the post itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void twoQuickBackPressesLeave() {
        RentMainActivity a = start();
        // The first back press only arms the exit; the second, sent straight after, finishes the
        // screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- steps

    private void readyToRent() {
        // Certified, with deposit 99 and balance 50: with these set, the rent goes through and the
        // ride starts.
        server.setCertified(userId, true);
        server.setDeposit(userId, 99);
        server.setBalance(userId, 50);
    }

    /** The screen started, with the nearby cars loaded. */
    static RentMainActivity start() {
        RentMainActivity a = Robolectric.buildActivity(RentMainActivity.class).setup().get();
        // The pager fills only after the nearby-cars answer, so a non-empty adapter marks the
        // screen as loaded.
        Waits.untilTimed(() -> a.mViewPager.getAdapter().getCount() > 0);
        return a;
    }

    /** Rents the nearest car from its card; returns the screen riding it. */
    private static RentMainActivity ride() {
        RentMainActivity a = start();
        rentFirstCard(a);
        // The ride panel becomes visible only after the server has accepted the rent.
        Waits.untilTimed(() -> a.managerInfo.getVisibility() == View.VISIBLE);
        return a;
    }

    /** The stand-in's own copy of a trip. */
    private RentTrip serverTrip(String tripId) {
        Object backend = ReflectionHelpers.getField(server, "backend");
        return ((Map<String, RentTrip>) ReflectionHelpers.getField(backend, "trips")).get(tripId);
    }

    private static String time(long millis) {
        // Formats in the default time zone, in the same pattern as the trip times the server gives
        // out.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static void rentFirstCard(RentMainActivity a) {
        showCard(a, "C0001");
        click(currentCard(a).findViewById(R.id.rent_btn));
    }

    private static void showCard(RentMainActivity a, String controllerId) {
        map(a).getOnMarkerClickListener().onMarkerClick(carMarker(a, controllerId));
        layout(a);
    }

    private static AMap map(RentMainActivity a) {
        return a.mMapView.getMap();
    }

    private static List<Marker> carMarkers(RentMainActivity a) {
        // Park markers carry Park objects, so filtering on Car keeps only the cars.
        return map(a).getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof Car).toList();
    }

    private static Marker carMarker(RentMainActivity a, String controllerId) {
        // get throws NoSuchElementException when no marker carries that controller id.
        return carMarkers(a).stream().filter(m -> ((Car) m.getObject()).controllerId.equals(controllerId)).findFirst().get();
    }

    private static List<String> parkMarkers(RentMainActivity a) {
        // distinct drops repeated park ids and sorted gives a fixed order, so a list comparison
        // works.
        return map(a).getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof Park)
                .map(m -> ((Park) m.getObject()).parkId).distinct().sorted().toList();
    }

    /** The card the pager shows. */
    private static View currentCard(RentMainActivity a) {
        ViewPager pager = a.mViewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge lines up with the pager's scroll offset is the one on
            // screen.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page;
            }
        }
        throw new AssertionError("no card shown");
    }

    private static String tripId(RentMainActivity a) {
        // Reads the trip id the app itself stored, rather than one from the server.
        return com.mirelix.passenger.BlueTooth.SpUtils.getString("TripId", null);
    }

    private static View popup() {
        // The app's most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Intent next(RentMainActivity a) {
        // Consumes the intent, so each call returns the next started screen or null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Measures and lays the window out, so pagers and lists make their pages and rows. */
    static void layout(android.app.Activity a) {
        // Idling first runs work already posted, such as adapter updates; the final idle runs
        // whatever the layout pass posts in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ViewGroup root = (ViewGroup) a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

}
