// Stand-in for FastBle 1.x's com.clj.fastble.scan.ListScanCallback: hears a timed scan.
package com.clj.fastble.scan;

import android.bluetooth.BluetoothDevice;

public abstract class ListScanCallback {
    private final long timeoutMillis;

    public ListScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getScanTimeout() {
        return timeoutMillis;
    }

    public abstract void onDeviceFound(BluetoothDevice[] devices);

    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onScanTimeout() {
    }
}
