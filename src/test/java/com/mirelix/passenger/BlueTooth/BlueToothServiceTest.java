/*
 * Drives BlueToothService through its binder while Robolectric's Bluetooth shadows play the car's
 * GATT side, and checks the broadcast actions, the bytes written, the VehicleStateEvents posted
 * and whether links get closed. bind() resets the static BaseValue state, creates the service,
 * takes its binder and subscribes this test to EventBus; unbind() undoes the subscription and
 * destroys the service, so no test sees another's subscriber or service. The usual path is
 * connect(), then idleFor() to let the service's delayed discovery and query run, then reply() to
 * feed notifications into the GATT callback and written() to read the last command sent. All
 * timing rests on idleFor moving the paused main looper's clock.
 */
package com.mirelix.passenger.BlueTooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.mirelix.passenger.event.DisBtEvent;
import com.mirelix.passenger.event.VehicleStateEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The car is played by Robolectric's Bluetooth shadows; the screens' side by the service's binder. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothServiceTest {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final String PASS = "31323334";
    /**
     * Expected broadcast actions; broadcasts() returns every action sent in the test in order, so
     * equality checks prove both which actions were sent and that none was sent twice.
     */
    private static final String FAIL = "com.mirelix.passenger.CONNECTEDFAIL";
    private static final String SUCCESS = "com.mirelix.passenger.CONNECTEDSUCCESS";
    private static final String DISCONNECTED = "com.mirelix.passenger.DISCONNECTED";

    private ServiceController<BlueToothService> controller;
    private BlueToothService.MyBinder binder;
    private BluetoothDevice car;
    /**
     * getNowState of every VehicleStateEvent in arrival order; JUnit makes a new instance per
     * test, so the list starts empty each time.
     */
    private final List<String> states = new ArrayList<>();

    @Before
    public void bind() {
        // BaseValue is static and outlives a test, so a connected flag or password left by an
        // earlier test is reset here; nowPass is the password the service puts into its commands,
        // which is why expected commands embed PASS.
        BaseValue.BlueConnection = false;
        BaseValue.nowPass = PASS;
        controller = Robolectric.buildService(BlueToothService.class).create();
        // onBind is called directly instead of through a bindService round trip; the cast holds
        // only while the service returns its MyBinder.
        binder = (BlueToothService.MyBinder) controller.get().onBind(new Intent());
        // The adapter hands back a shadow device for this address; it is named before any
        // connection is made.
        car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName("SITA0001");
        // Needed for onEvent to receive anything; unbind() must unregister or EventBus would keep
        // delivering to old test instances.
        EventBus.getDefault().register(this);
    }

    @After
    public void unbind() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    /**
     * EventBus 2.x finds subscriber methods by the name onEvent and the parameter type, so this
     * method must stay public with this exact name.
     */
    public void onEvent(VehicleStateEvent event) {
        states.add(event.getNowState());
    }

    private static void idleFor(long millis) {
        // Runs every main-looper task due within the span, moving the clock forward; idleFor(0)
        // runs only the tasks already due at the current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Connects through the binder; the car accepts and offers its service. */
    private BluetoothGatt connect() {
        binder.connectionBt(car);
        // The first GATT the shadow device recorded, which is the one this connect made because
        // each test starts with a fresh device shadow; a second connect in the same test shows up
        // at index 1.
        BluetoothGatt gatt = shadowOf(car).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The service has to be discoverable before the connection is reported, because discovery
        // runs on a delay after connecting and only finds what was added by then.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(car.getAddress());
        return gatt;
    }

    /** The car notifies a value on its characteristic. */
    private static void reply(BluetoothGatt gatt, String hex) {
        BluetoothGattCharacteristic characteristic = gatt.getService(SERVICE).getCharacteristic(CHARACTERISTIC);
        // Uses the service's own hex conversion so the test and the service agree on the bytes;
        // the value is both stored on the characteristic and passed to the callback, so code
        // reading either sees the same bytes.
        byte[] value = BlueToothService.hexStringToBytes(hex);
        characteristic.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
    }

    private static String written(BluetoothGatt gatt) {
        // Turns the most recent write back into hex through the service's byteTX; only the latest
        // write is kept, so each assertion checks the last command sent.
        return BlueToothService.byteTX(shadowOf(gatt).getLatestWrittenBytes());
    }

    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void aConnectionIsAnnouncedAndQueriesTheStateWithTheStoredPassword() {
        BluetoothGatt gatt = connect();
        idleFor(0);
        // idleFor(0) delivers only what is already due, here just the success broadcast; discovery
        // and the query still wait on their delays.
        assertEquals(Arrays.asList(SUCCESS), broadcasts());
        idleFor(400); // discovery 200 ms after connecting, the query 200 ms after discovery
        assertEquals("18180D04" + PASS + "0100000D0A", written(gatt));
    }

    @Test
    public void repliesArePostedAndAnsweredWithTheirFollowUpCommands() {
        BluetoothGatt gatt = connect();
        idleFor(400);
        // Each state reply is answered with a follow-up command after a delay under 600 ms; only
        // the newest write is compared, so the next reply must wait for this check.
        reply(gatt, "18180A0100");
        idleFor(600);
        assertEquals("18180D02" + PASS + "0100000D0A", written(gatt));
        reply(gatt, "18180A0200");
        idleFor(600);
        assertEquals("18180D01" + PASS + "0100000D0A", written(gatt));
        reply(gatt, "18180A0300"); // not posted
        reply(gatt, "18180A0101");
        // The rejected reply is missing from the list while the one after it still comes through,
        // so an unposted reply does not stop later ones.
        assertEquals(Arrays.asList("18180A0100", "18180A0200", "18180A0101"), states);
        idleFor(6000); // a live link stops the timeout
        assertFalse(broadcasts().contains(FAIL));
    }

    @Test
    public void aClientWritesAndDisconnects() {
        BluetoothGatt gatt = connect();
        idleFor(400);
        binder.CommunicationWrite("18180D03" + PASS + "0100000D0A");
        assertEquals("18180D03" + PASS + "0100000D0A", written(gatt));
        binder.disConnected();
        assertTrue(shadowOf(gatt).isClosed());
        assertFalse(BaseValue.BlueConnection);
    }

    @Test
    public void noAnswerWithinSixSecondsBroadcastsTheFailure() {
        binder.connectionBt(car);
        // 5900 and 6100 ms bracket the 6 s connect timeout: no failure just before it, exactly one
        // failure broadcast and no success just after it.
        idleFor(5900);
        assertFalse(broadcasts().contains(FAIL));
        idleFor(200);
        assertEquals(Arrays.asList(FAIL), broadcasts());
    }

    @Test
    public void aGattErrorBroadcastsTheFailureOnce() {
        binder.connectionBt(car);
        // Status 133 with a disconnected state before any link; after 7000 ms, well past the 6 s
        // timeout, the list still holds one FAIL, so the error and the timeout do not both report.
        shadowOf(car).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        idleFor(7000);
        assertEquals(Arrays.asList(FAIL), broadcasts());
    }

    @Test
    public void theCarDroppingTheLinkBroadcastsTheDisconnection() {
        BluetoothGatt gatt = connect();
        idleFor(400);
        // A valid state reply first makes the link live, so the later drop is reported as a
        // disconnection rather than a connect failure.
        reply(gatt, "18180A0101");
        shadowOf(gatt).notifyDisconnection(car.getAddress());
        idleFor(0);
        assertTrue(broadcasts().contains(DISCONNECTED));
        assertFalse(BaseValue.BlueConnection);
    }

    @Test
    public void aLiveLinkDroppingWithAnErrorBroadcastsTheDisconnectionAndIsClosed() {
        BluetoothGatt gatt = connect();
        idleFor(400);
        reply(gatt, "18180A0101");
        shadowOf(car).simulateGattConnectionChange(8, BluetoothProfile.STATE_DISCONNECTED); // supervision timeout
        idleFor(0);
        assertTrue(broadcasts().contains(DISCONNECTED));
        assertFalse(BaseValue.BlueConnection);
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void aLinkThatTimesOutOrDropsIsClosed() {
        BluetoothGatt dropped = connect();
        idleFor(400);
        reply(dropped, "18180A0101");
        shadowOf(dropped).notifyDisconnection(car.getAddress());
        // Checked without idling, so the close happens inside the disconnection callback itself.
        assertTrue(shadowOf(dropped).isClosed());

        binder.connectionBt(car);
        BluetoothGatt timedOut = shadowOf(car).getBluetoothGatts().get(1);
        // 6100 ms passes the 6 s timeout of the second, never-connected attempt, which must then
        // be closed too.
        idleFor(6100);
        assertTrue(shadowOf(timedOut).isClosed());
    }

    @Test
    public void aCarWithoutTheServiceOrWithAShortReplyIsNotALiveLink() {
        binder.connectionBt(car);
        BluetoothGatt other = shadowOf(car).getBluetoothGatts().get(0);
        shadowOf(other).addDiscoverableService(new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY)); // only a battery service
        shadowOf(other).notifyConnection(car.getAddress());
        idleFor(6100); // no link, so the timeout reports the failure
        assertTrue(broadcasts().contains(FAIL));

        BluetoothGatt gatt = connect();
        idleFor(400);
        // A reply of only two bytes is neither posted nor enough to mark the link as connected.
        reply(gatt, "1818");
        assertTrue(states.isEmpty());
        assertFalse(BaseValue.BlueConnection);
    }

    @Test
    public void disBtEventEndsTheLinkAndClearsTheStoredKeys() {
        for (String key : new String[]{"BtPass", "NOWVehicle", "VehicleState", "RentTime", "BoDaoID"}) {
            // Every key is seeded with a value first, so a null afterwards proves the event
            // removed it.
            SpUtils.putString(key, "x");
        }
        BluetoothGatt gatt = connect();
        idleFor(400);
        EventBus.getDefault().post(new DisBtEvent());
        // Checked straight after post without idling, which relies on the service handling
        // DisBtEvent on the posting thread.
        assertTrue(shadowOf(gatt).isClosed());
        for (String key : new String[]{"BtPass", "NOWVehicle", "VehicleState", "RentTime", "BoDaoID"}) {
            assertNull(key, SpUtils.getString(key, null));
        }
    }
}
