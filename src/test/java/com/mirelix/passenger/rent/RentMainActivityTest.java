/*
 * Drives the older main rental map screen through Robolectric against a StubServer that each test
 * resets and seeds with one certified user who has a deposit and a balance, and who is saved
 * locally as the signed-in user. Each test calls open() to build the activity and fetch its map,
 * then finds markers by title or by the Car object they carry. It clicks views through Waits.click
 * and waits for asynchronous server answers with Waits.untilTimed or Waits.until. Started
 * activities and services are read back from the shadow activity's queues in the order they were
 * started. close() always tears the controller down, so every test must call open() before it
 * ends.
 */
package com.mirelix.passenger.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.mirelix.passenger.BlueTooth.BlueControlActivity;
import com.mirelix.passenger.BlueTooth.BlueToothService;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.calltaxi.CallTaxiActivity;
import com.mirelix.passenger.passengerperinfo.PersonalInfoActivity;
import com.mirelix.passenger.passengerrent.RentPayMoneyActivity;
import com.mirelix.passenger.rent.card.CardSteps;
import com.mirelix.passenger.rent.recharge.BalanceActivity;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.response.ApplySutdentCard;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The older main map screen's flows against the stand-in server and its vehicle tracker. */
@RunWith(RobolectricTestRunner.class)
public class RentMainActivityTest {
    private StubServer server;
    private String userId;
    /**
     * Set only by open(); close() dereferences it, so a test that never opens would fail in
     * teardown.
     */
    private ActivityController<RentMainActivity> controller;
    private RentMainActivity activity;
    private AMap map;

    @Before
    public void signIn() {
        // The server is reused across tests, so reset clears whatever earlier tests left before a
        // fresh user is created.
        server = StubServer.ensureStarted();
        server.reset();
        userId = server.createUser("13900000021");
        server.setCertified(userId, true);
        server.setDeposit(userId, 99);
        server.setBalance(userId, 50);
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile("13900000021");
        PersistUtils.saveUser(user);
        // Granted up front so the screen finds these permissions already held when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
    }

    @After
    public void close() {
        // After destroying the activity, the main looper is advanced three seconds so tasks posted
        // with a delay during the test run before the next test begins.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible, so its layout and
        // map view exist once this returns.
        controller = Robolectric.buildActivity(RentMainActivity.class).setup();
        activity = controller.get();
        map = ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    /**
     * Fails the test at once when Waits.click reports that the click did not happen.
     */
    static void click(View view) {
        assertTrue(Waits.click(view));
    }

    /**
     * Scans the markers currently on screen and returns the first whose title matches exactly, or
     * null; the wait loops poll on that null.
     */
    private Marker marker(String title) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (title.equals(m.getOptions().getTitle())) return m;
        }
        return null;
    }

    /**
     * Matches by the Car attached as the marker's object, so it finds a car whatever title it
     * shows, for example the nearest car's title; null until that car is on the map.
     */
    private Marker carMarker(String controllerId) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof Car && ((Car) m.getObject()).controllerId.equals(controllerId)) return m;
        }
        return null;
    }

    /**
     * Assumes id names a TextView; an id missing from the layout ends in a NullPointerException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rentsACarFromItsPopupFollowsItAndReturnsItByLongPress() throws Exception {
        open();
        // The activity starts BlueToothService itself. Robolectric only records that start, so the
        // test takes the intent from the queue and creates the service by hand.
        ServiceController<BlueToothService> service = Robolectric.buildService(BlueToothService.class,
                shadowOf(activity).getNextStartedService()).create();
        Waits.untilTimed(() -> carMarker("C0001") != null);
        assertEquals("离我最近", carMarker("C0001").getOptions().getTitle());
        // The map's click listener is invoked directly instead of tapping the marker.
        map.getOnMarkerClickListener().onMarkerClick(carMarker("C0001"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_message_layout).getVisibility());
        assertEquals("津A·Q0001", text(R.id.plate_num_txt_pop));

        click(activity.findViewById(R.id.rent_btn));
        Waits.untilTimed(() -> activity.findViewById(R.id.manager_info_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.car_message_layout).getVisibility());
        // The timer shows the rent time as MM-dd HH:mm, so this check assumes the minute does not
        // change between the rent and the assertion.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(System.currentTimeMillis()), text(R.id.timer_txt));
        assertEquals("tianjin", SpUtils.getString("BoDaoID", null));
        // the tracker's position of the rented car comes on the map, its window leads to the car's control
        Waits.untilTimed(() -> marker("点击启动") != null);
        map.getOnMarkerClickListener().onMarkerClick(marker("点击启动"));
        // The marker's window starts BlueControlActivity for a result with request code 0.
        ShadowActivity.IntentForResult control = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BlueControlActivity.class.getName(), control.intent.getComponent().getClassName());
        assertEquals(0, control.requestCode);
        // Robolectric records a start-for-result in the plain queue too, so that copy is drained
        // here; otherwise the next getNextStartedActivity would return it instead of the call
        // intent.
        shadowOf(activity).getNextStartedActivity(); // the same start, among the plain ones

        click(activity.findViewById(R.id.more_txt));
        // popupWindow is private, so reflection reads it in order to check that it shows and to
        // click its content.
        java.lang.reflect.Field field = RentMainActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow more = (PopupWindow) field.get(activity);
        assertTrue(more.isShowing());
        click(more.getContentView());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getData().toString().startsWith("tel:"));

        // A long press settles the trip. The pay screen receives the trip id kept in SpUtils as
        // TripId.
        activity.findViewById(R.id.return_car_btn).performLongClick();
        // A one-element array lets the lambda store the intent it polled, since a lambda may only
        // capture effectively final locals.
        Intent[] pay = new Intent[1];
        Waits.untilTimed(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(RentPayMoneyActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals(SpUtils.getString("TripId", null), pay[0].getStringExtra("tripId"));
        assertNull(SpUtils.getString("BoDaoID", null)); // the service forgot the car
        // The service was created by hand, so it is destroyed by hand; close() handles only the
        // activity.
        service.destroy();
    }

    @Test
    public void noDepositSendsToTheWalletAndRentsNothing() throws Exception {
        // a certified student in a deposit-free area: the server itself would rent without a deposit
        server.setDeposit(userId, 0);
        // done first holds true after the area change, then the card response; the second wait
        // tests the type, so the first value cannot satisfy it.
        AtomicReference<Object> done = new AtomicReference<>();
        // The area change and the card application finish through RentUtils before the screen
        // opens, so the server already has both when rent is pressed.
        RentUtils.areaChange("310100", new RentUtils.AreaChangeCallBack() {
            public void onSuccess() {
                done.set(true);
            }

            public void onFailed() {
            }
        });
        Waits.until(() -> done.get() != null);
        // Three arbitrary bytes give the upload a non-empty file, used as both card photos.
        File photo = File.createTempFile("card", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        RentUtils.cretInform("李四", "120101199001011239", photo, photo, new RentUtils.CretInformListener() {
            public void onSuccess(ApplySutdentCard data) {
                done.set(data);
            }

            public void onFailed() {
            }
        });
        Waits.until(() -> done.get() instanceof ApplySutdentCard);

        open();
        Waits.untilTimed(() -> carMarker("C0001") != null);
        map.getOnMarkerClickListener().onMarkerClick(carMarker("C0001"));
        click(activity.findViewById(R.id.rent_btn));
        // peek waits without consuming, so the next line still takes the same intent.
        Waits.untilTimed(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BalanceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CardSteps.settle(); // an answer to a rent request would be in by now
        // isShown is false whenever the view or any parent is hidden.
        assertFalse(activity.findViewById(R.id.manager_info_layout).isShown());
    }

    @Test
    public void aStartedCarMustBeClosedBeforeItsReturn() {
        open();
        // A started-car state written to SpUtils before the long press makes the return ask for
        // confirmation first.
        SpUtils.putString("VehicleState", "18180A0403");
        activity.findViewById(R.id.return_car_btn).performLongClick();
        // Confirming sends the user to BlueControlActivity for a result rather than to the pay
        // screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        assertEquals(BlueControlActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheNearCarsArriveIsQuiet() {
        open();
        // back on the screen it asks for the nearby cars again, and is left before they arrive
        controller.pause().resume().pause().stop().destroy();
        CardSteps.settle(); // their answer
        open(); // for close()
    }

    @Test
    public void aRideGoingOnShowsSinceWhen() {
        AtomicReference<RentTrip> trip = new AtomicReference<>();
        // The trip starts through RentUtils before the screen exists, so the screen must pick up
        // the running trip when it opens.
        RentUtils.askRent("100002", 1, 1, "C0002", 1, 0, (t, id) -> trip.set(t), code -> { });
        Waits.untilTimed(() -> trip.get() != null);
        open();
        Waits.untilTimed(() -> activity.findViewById(R.id.manager_info_layout).getVisibility() == View.VISIBLE);
        assertEquals("津A·Q0002", text(R.id.plate_num_txt));
        // For a createTime of the form yyyy-MM-dd HH:mm:ss, characters 5 to 16 are the MM-dd HH:mm
        // slice the timer shows.
        assertEquals(trip.get().createTime.substring(5, 16), text(R.id.timer_txt));
    }

    @Test
    public void opensTaxiAndPersonalCentreAndOffersANewerVersion() {
        // Publishing a newer version makes opening the screen raise an update dialog that lists
        // the release notes.
        server.publishVersion("2.0.0", "200", "更快的地图");
        open();
        Waits.untilTimed(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本功能：\n更快的地图", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the package's store page through a market: URI.
        click(update.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.mirelix.passenger", shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity.findViewById(R.id.to_user_info));
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.to_call_taxi_txt));
        assertEquals(CallTaxiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Moving to the taxi screen also finishes this activity.
        assertTrue(activity.isFinishing());
    }
}
