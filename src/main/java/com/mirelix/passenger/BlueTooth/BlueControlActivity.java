/*
 * Drives one car over Bluetooth from this screen, using the name and password held in BaseValue.
 * onCreate registers for state events and link-failure broadcasts, then binds BlueToothService.
 * Once the service is bound, the screen scans for 2 s, keeps the last device whose name matches,
 * and asks the binder to connect to it. Each button builds a message with the password and writes
 * it only while the shared BaseValue.BlueConnection flag is set. onDestroy undoes every
 * registration, so each step in onCreate has a matching release there.
 */
package com.mirelix.passenger.BlueTooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.event.VehicleStateEvent;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.BleMsgUtils;

import de.greenrobot.event.EventBus;

/**
 * Bluetooth control of the car named in BaseValue (nowName, password nowPass): finds it by that
 * name, connects through BlueToothService, shows the state the car reports (kept as "VehicleState")
 * and sends it start, close and find.
 */
public class BlueControlActivity extends ActivityBase {

    private BlueToothService.MyBinder binder;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set only by the scan callback and never cleared, so it keeps the last device with a matching
     * name seen in any scan.
     */
    private BluetoothDevice device;
    private TextView stateText;
    /**
     * Created with the activity on the main thread, so the delayed scan stop runs there and may
     * change stateText directly.
     */
    private final Handler handler = new Handler();

    /** Started for request code 0, the one the rent screen reads the result of. */
    public static void JumpBlueControlActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, BlueControlActivity.class), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_control);
        // A missing car name leaves the toolbar title empty instead of passing null.
        initToolbar(BaseValue.nowName == null ? "" : BaseValue.nowName);
        stateText = (TextView) $(R.id.blue_state_txt);
        EventBus.getDefault().register(this);
        // Both a failed connection and a dropped link end in the same receiver, which only shows
        // the not-connected text.
        IntentFilter filter = new IntentFilter("com.mirelix.passenger.CONNECTEDFAIL");
        filter.addAction("com.mirelix.passenger.DISCONNECTED");
        registerReceiver(failReceiver, filter);
        bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // BIND_AUTO_CREATE starts the service if it is not running. Scanning waits for
        // onServiceConnected because connecting needs the binder.
        bindService(new Intent(this, BlueToothService.class), connection, BIND_AUTO_CREATE);
        $(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(new BleMsgUtils(BaseValue.nowPass).getSTART_VEHICLE_Msg());
            }
        });
        $(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(new BleMsgUtils(BaseValue.nowPass).getEND_VEHICLE_Msg());
            }
        });
        $(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(new BleMsgUtils(BaseValue.nowPass).getFIND_VEHICLE_Msg());
            }
        });
    }

    /**
     * A message is dropped, not queued, when the binder is unbound or the shared flag shows no
     * link. The tap then only shows the not-connected text.
     */
    private void send(String msg) {
        if (binder != null && BaseValue.BlueConnection) {
            binder.CommunicationWrite(msg);
        } else {
            stateText.setText(R.string.blue_not_connected);
        }
    }

    /** Looks 2 s for the car by its name, then connects to it. */
    private void scanAndConnect() {
        // A null adapter (no Bluetooth on the device) or no car name ends the attempt before any
        // scan starts.
        if (bluetoothAdapter == null || BaseValue.nowName == null) {
            stateText.setText(R.string.blue_not_connected);
            return;
        }
        stateText.setText(R.string.blue_connecting);
        bluetoothAdapter.startLeScan(scanCallback);
        // Matches found during the 2000 ms window are connected only after the scan is stopped, so
        // the scan never runs alongside the connection.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.stopLeScan(scanCallback);
                // The binder is checked again because the service may have disconnected during the
                // window.
                if (device != null && binder != null) {
                    binder.connectionBt(device);
                } else {
                    stateText.setText(R.string.blue_no_vehicle);
                }
            }
        }, 2000);
    }

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice found, int rssi, byte[] scanRecord) {
            // Names are compared exactly, and devices that advertise no name are skipped. If
            // several devices match, the last one seen wins.
            if (found != null && found.getName() != null && found.getName().equals(BaseValue.nowName)) {
                device = found;
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the in-process binder that BlueToothService returns.
            binder = (BlueToothService.MyBinder) service;
            scanAndConnect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the binder gone, send shows not connected and a pending scan stop skips the
            // connect.
            binder = null;
        }
    };

    private final BroadcastReceiver failReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stateText.setText(R.string.blue_not_connected);
        }
    };

    /**
     * EventBus calls this on the main thread, so the text is set directly. Every reported state is
     * saved under "VehicleState" before it is matched, including unknown ones, which show as
     * connected.
     */
    public void onEventMainThread(VehicleStateEvent event) {
        String state = event.getNowState();
        SpUtils.putString("VehicleState", state);
        // 0101 and 0403 are a started car, 0401 and 0201 a closed one
        if (state.equals("18180A0101") || state.equals("18180A0403")) {
            stateText.setText(R.string.blue_started);
        } else if (state.equals("18180A0401") || state.equals("18180A0201")) {
            stateText.setText(R.string.blue_closed);
        } else {
            stateText.setText(R.string.blue_connected);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending scan stop so it cannot run after the views are gone. The scan itself is
        // stopped below in case the window has not ended.
        handler.removeCallbacksAndMessages(null);
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
        EventBus.getDefault().unregister(this);
        unregisterReceiver(failReceiver);
        unbindService(connection);
        super.onDestroy();
    }
}
