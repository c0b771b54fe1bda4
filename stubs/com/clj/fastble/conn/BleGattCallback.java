// Stand-in for FastBle 1.x's com.clj.fastble.conn.BleGattCallback: the steps of finding and connecting a device.
package com.clj.fastble.conn;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onNotFoundDevice();

    public abstract void onFoundDevice(BluetoothDevice device);

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onConnectFailure(BleException exception);
}
