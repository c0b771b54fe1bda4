// Stand-in for FastBle 1.x's com.clj.fastble.BleManager (not served; a Bluetooth device library).
// It reads the adapter's state through android.bluetooth, but no device ever answers here: a scan
// ends at its timeout having found nothing, a connection fails and, unconnected, notify and write
// fail. Callbacks come on the main looper. With Bluetooth off, scans do not start (false).
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.ListScanCallback;

public class BleManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothManager manager;

    public BleManager(Context context) {
        manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /** Asked each time: the app keeps one BleManager for good (BleUtils), the adapter may change. */
    private BluetoothAdapter adapter() {
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public int getBluetoothState() {
        BluetoothAdapter adapter = adapter();
        return adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
    }

    public boolean isConnected() {
        return false;
    }

    public boolean scanDevice(final ListScanCallback callback) {
        if (!isBlueEnable()) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onDeviceFound(new BluetoothDevice[0]);
                callback.onScanTimeout();
            }
        }, callback.getScanTimeout());
        return true;
    }

    public boolean scanNameAndConnect(String name, long timeoutMillis, boolean autoConnect, final BleGattCallback callback) {
        if (!isBlueEnable()) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onNotFoundDevice();
            }
        }, timeoutMillis);
        return true;
    }

    public void connectDevice(BluetoothDevice device, boolean autoConnect, final BleGattCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFailure(notConnected());
            }
        });
    }

    public boolean notify(String serviceUuid, String characteristicUuid, BleCharacterCallback callback) {
        callback.onFailure(notConnected());
        return false;
    }

    public boolean writeDevice(String serviceUuid, String characteristicUuid, byte[] data, BleCharacterCallback callback) {
        callback.onFailure(notConnected());
        return false;
    }

    public boolean stopNotify(String serviceUuid, String characteristicUuid) {
        return false;
    }

    public void stopListenCharacterCallback(String characteristicUuid) {
    }

    public void stopListenConnectCallback() {
    }

    public void refreshDeviceCache() {
    }

    public void closeBluetoothGatt() {
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_NOT_CONNECTED, "no device connected");
    }
}
