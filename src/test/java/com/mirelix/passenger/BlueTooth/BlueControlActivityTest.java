/*
 * Runs the whole car-control flow under Robolectric. BlueToothService is bound through the shadow
 * application, and BlueControlActivity starts and scans. A shadow device with the stored name
 * answers the scan, and a shadow GATT provides the service and characteristic. A notification and
 * the close button are then checked against the screen, SpUtils and the last written bytes. The
 * main looper is idled after each step so that posted and delayed work runs before the asserts.
 */
package com.mirelix.passenger.BlueTooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mirelix.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.UUID;

/** The car named in BaseValue is played by Robolectric's Bluetooth shadows, reached through BlueToothService. */
@RunWith(RobolectricTestRunner.class)
public class BlueControlActivityTest {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    @Test
    public void findsTheNamedCarShowsItsStateAndClosesIt() {
        // BaseValue is static, so it is reset first; the name must equal the shadow device's name
        // set below, and nowPass must appear inside the close command checked at the end.
        BaseValue.BlueConnection = false;
        BaseValue.nowName = "C0001";
        BaseValue.nowPass = "313233343536";
        ServiceController<BlueToothService> service = Robolectric.buildService(BlueToothService.class).create();
        // Makes bindService for BlueToothService return this service's binder, so the activity
        // talks to the same service instance the test destroys.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BlueToothService.class), service.get().onBind(new Intent()));
        ActivityController<BlueControlActivity> controller = Robolectric.buildActivity(BlueControlActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = controller.get().findViewById(R.id.blue_state_txt);
        assertEquals("正在连接车辆…", state.getText().toString());

        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName("C0001");
        // Hands the car to every registered LE scan callback, because the shadow adapter produces
        // no scan results on its own.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(car, -60, new byte[0]);
        }
        // Advances the looper clock by two seconds so that the connectGatt call expected on the
        // next line has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        BluetoothGatt gatt = shadowOf(car).getBluetoothGatts().get(0);
        BluetoothGattService carService = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        carService.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The service is made discoverable before notifyConnection, so the app's service discovery
        // after connecting finds the characteristic.
        shadowOf(gatt).addDiscoverableService(carService);
        shadowOf(gatt).notifyConnection(car.getAddress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        BluetoothGattCharacteristic characteristic = gatt.getService(SERVICE).getCharacteristic(CHARACTERISTIC);
        byte[] started = BlueToothService.hexStringToBytes("18180A0403");
        characteristic.setValue(started);
        // Delivers a notification as if it came from the car; both the screen text and the stored
        // VehicleState must reflect it.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, started);
        assertEquals("车辆已启动", state.getText().toString());
        assertEquals("18180A0403", SpUtils.getString("VehicleState", null));

        controller.get().findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close command must be the last write, built from the fixed prefix, nowPass and the
        // fixed suffix.
        assertEquals("18180D01313233343536" + "0000000D0A", BlueToothService.byteTX(shadowOf(gatt).getLatestWrittenBytes()));
        controller.pause().stop().destroy();
        service.destroy();
    }
}
