/*
 * Drives a single Bluetooth LE link to the car, held in static state that every caller shares.
 * ScanBLe finds the device and hands its ScanResult to the caller, who passes it to ConnectBle.
 * ConnectBle opens the link, keeps the live connection for WriteMsg, and pushes every notification
 * to the callback and the EventBus. WriteMsg has an effect only from the first connection step
 * until disConnectBle clears the connection. Each new scan or connect first tears down the
 * previous one, so at most one scan and one link are live at a time.
 */
package com.mirelix.passenger.utils;

import android.os.Handler;
import android.os.Looper;

import com.mirelix.passenger.bleinterface.BleStateCallBack;
import com.mirelix.passenger.bleinterface.RxScanResultCallBack;
import com.mirelix.passenger.event.VehicleStateEvent;
import com.mirelix.passenger.support.GlobalContext;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.scan.ScanFilter;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;

import de.greenrobot.event.EventBus;

import java.util.Comparator;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The car's Bluetooth link through RxAndroidBle: scan for the car by name, connect, write the hex
 * commands of BleMsgUtils and post every reply as a VehicleStateEvent (as BleUtils does).
 * Scan results come back on the main thread; connection callbacks on RxAndroidBle's threads.
 */
public class RxBleUtils {
    /**
     * The state stream in ConnectBle writes this, and disConnectBle resets it, so it holds the
     * last state seen before teardown.
     */
    public static RxBleConnection.RxBleConnectionState nowBleState = RxBleConnection.RxBleConnectionState.DISCONNECTED;

    /**
     * The same characteristic carries both the notifications read in ConnectBle and the commands
     * written by WriteMsg.
     */
    private static final UUID CHARACTERISTIC = UUID.fromString(BleUtils.CHARACTERISTRC_UUID);
    /**
     * One shared command builder; its messages, such as the state request sent after connecting,
     * are written through WriteMsg, and getSendMSg returns this same instance.
     */
    private static final BleMsgUtils sendMsg = new BleMsgUtils("");
    /**
     * Bound to the main looper so scan results and scan failures reach the callback on the UI
     * thread, unlike the connection callbacks.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Subscription scanSubscription, stateSubscription, connectSubscription;
    private static RxBleConnection connection;

    public static BleMsgUtils getSendMSg() {
        return sendMsg;
    }

    /**
     * Scans for the device called name: the first hit goes to RxScanResult, nothing within millis
     * (or a scan error) to RxScanZero.
     */
    public static void ScanBLe(String name, int millis, final RxScanResultCallBack callBack) {
        // Drops any earlier scan so that two scans never report to callbacks at once.
        stopScan();
        // first() ends the scan after one match and completes, so the timeout only fires when no
        // match arrives in time; a TimeoutException, like any scan error, goes to the error action
        // and becomes RxScanZero. For example, millis 5000 with no device of that name gives
        // RxScanZero about five seconds later.
        scanSubscription = GlobalContext.getRxBleClient(GlobalContext.getGlobalContext())
                .scanBleDevices(new ScanSettings.Builder().build(), new ScanFilter.Builder().setDeviceName(name).build())
                .first()
                .timeout(millis, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<ScanResult>() {
                    @Override
                    public void call(final ScanResult scanResult) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.RxScanResult(scanResult);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.RxScanZero();
                            }
                        });
                    }
                });
    }

    /**
     * Connects to the scanned device, turns on its notifications and asks for the vehicle state.
     * Each state change is kept in nowBleState and reported; each reply is reported and posted.
     */
    public static void ConnectBle(ScanResult scanResult, final BleStateCallBack callBack) {
        // Tears down any previous link and scan first; the old state subscription is dropped, so
        // the previous callback gets no more events.
        disConnectBle();
        RxBleDevice device = scanResult.getBleDevice();
        // Subscribed before the connection is started so that no state change of this attempt is
        // missed; errors of this stream are ignored, and nowBleState then keeps its last value.
        stateSubscription = device.observeConnectionStateChanges().subscribe(new Action1<RxBleConnection.RxBleConnectionState>() {
            @Override
            public void call(RxBleConnection.RxBleConnectionState state) {
                nowBleState = state;
                callBack.onConnectStateChange(state);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
        // false asks for a direct connection; unsubscribing connectSubscription later is what
        // closes the link.
        connectSubscription = device.establishConnection(false)
                .flatMap(new Func1<RxBleConnection, Observable<Observable<byte[]>>>() {
                    @Override
                    public Observable<Observable<byte[]>> call(RxBleConnection rxBleConnection) {
                        // Stored as soon as the link is up, before notifications are on, so
                        // WriteMsg can already write from this point.
                        connection = rxBleConnection;
                        // Emits one inner Observable once the notification is set up; the next
                        // step runs only then.
                        return rxBleConnection.setupNotification(CHARACTERISTIC);
                    }
                })
                .flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(Observable<byte[]> notifications) {
                        // The state request goes out only after notifications are on, so the car's
                        // reply arrives on the stream returned next instead of being missed.
                        WriteMsg(sendMsg.getBLE_STATE_Msg());
                        return notifications;
                    }
                })
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        String hex = BleUtils.byteTX(bytes);
                        callBack.onDataChange(hex);
                        // The whole reply goes to onDataChange, but only replies of at least ten
                        // hex characters also become an event, carrying just their first ten; for
                        // example "18180A0403FF" posts "18180A0403", while a shorter reply posts
                        // nothing.
                        if (hex.length() >= 10) {
                            VehicleStateEvent event = new VehicleStateEvent();
                            event.setNowState(hex.substring(0, 10));
                            EventBus.getDefault().post(event);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the whole chain, so after onErorr no further replies
                        // arrive until ConnectBle runs again.
                        callBack.onErorr();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        callBack.onCompleted();
                    }
                });
    }

    /**
     * Writes the hex command to the car; does nothing while no link is up.
     */
    public static void WriteMsg(String hex) {
        if (connection == null) {
            return;
        }
        // The write result and any write error are both dropped, so callers get no sign of success
        // or failure.
        connection.writeCharacteristic(CHARACTERISTIC, BleUtils.hexStringToBytes(hex)).subscribe(new Action1<byte[]>() {
            @Override
            public void call(byte[] bytes) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Stops the scan and drops the link without reporting it to the last callback.
     */
    public static void disConnectBle() {
        stopScan();
        // The state subscription goes first, so the disconnect caused below is not reported
        // through onConnectStateChange.
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
            stateSubscription = null;
        }
        if (connectSubscription != null) {
            // In RxAndroidBle, unsubscribing from the connection observable is what closes the
            // Bluetooth link.
            connectSubscription.unsubscribe();
            connectSubscription = null;
        }
        connection = null;
        // Set by hand because the state stream that would report DISCONNECTED is already gone.
        nowBleState = RxBleConnection.RxBleConnectionState.DISCONNECTED;
    }

    private static void stopScan() {
        // Calling this repeatedly does nothing extra: a null field means there is no scan to stop,
        // and unsubscribing an already finished scan is a no-op in Rx.
        if (scanSubscription != null) {
            scanSubscription.unsubscribe();
            scanSubscription = null;
        }
    }

    /**
     * Strongest signal first.
     */
    public static class SortByRssi implements Comparator<ScanResult> {
        @Override
        public int compare(ScanResult a, ScanResult b) {
            // The arguments are reversed to sort in descending order: RSSI -50 against -80 gives a
            // negative result, so the -50 device sorts first.
            return Integer.compare(b.getRssi(), a.getRssi());
        }
    }
}
