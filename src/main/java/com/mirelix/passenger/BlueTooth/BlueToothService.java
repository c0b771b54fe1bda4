/*
 * Runs a single Bluetooth LE GATT link to a vehicle as a bound Android service. The binder's
 * connectionBt opens the link and starts a 6-second countdown. The GATT callback then finds a
 * fixed service and characteristic, enables notifications and queues a status query through
 * MyHandler. Each notified value is hex-encoded and matched against fixed replies, some of which
 * queue follow-up commands, and is posted on EventBus as a VehicleStateEvent. Connection outcomes
 * go out as app broadcasts. The static BaseValue.BlueConnection flag is set by the first reply and
 * cleared on disconnect, and it decides whether the countdown reports failure.
 */
package com.mirelix.passenger.BlueTooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.mirelix.passenger.event.DisBtEvent;
import com.mirelix.passenger.event.VehicleStateEvent;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.UUID;

public class BlueToothService extends Service {

    private static String TAG = "BlueToothService";
    private MyBinder myBinder = new MyBinder();
    /**
     * Created during service construction on the main thread, so GATT callbacks that arrive on
     * other threads hand broadcasts and command writes to it by message code.
     */
    private MyHandler handler = new MyHandler();
    private BluetoothDevice nowDevice;
    private BluetoothGatt bluetoothGatt;
    /**
     * Target for writes and source of notifications; it stays null until discovery succeeds, and
     * until then CommunicationWrite drops every command.
     */
    private BluetoothGattCharacteristic Nowcharacteristic;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * A single instance is reused for every post, so each reply overwrites the state that earlier
     * subscribers received.
     */
    private VehicleStateEvent stateEvent;


    @Override
    public void onCreate() {
        super.onCreate();
        stateEvent = new VehicleStateEvent();
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Registration is what lets onEventMainThread receive DisBtEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 解析车辆返回的数据
     *
     * @param characteristic
     */
    private void getVehicleStatus(BluetoothGattCharacteristic characteristic) {
        // Any reply stops the connect countdown, and the flag set below makes later timer
        // callbacks cancel as well.
        timer.cancel();
        String nowMsg;
        // For example, bytes 0x18 0x18 0x0A 0x01 0x00 become "18180A0100", uppercase with two
        // digits per byte.
        String msg = byteTX(characteristic.getValue());
        // Keeps the first 5 bytes as 10 hex chars; onCharacteristicChanged passes no shorter value.
        nowMsg = msg.substring(0, 10);
        stateEvent.setNowState(nowMsg);
        BaseValue.BlueConnection = true;
        Log.e("1000000111000", "车辆返回==========   " + nowMsg);

        // Two fixed replies queue follow-up commands 600 ms later through message codes 2 and 3;
        // other replies only update and post the state.
        switch (nowMsg) {
            case "18180A0100":
                deploySendMsg(2, 600);
                break;
            case "18180A0101":
                Log.e("1000000111000", "车辆启动了================");
                break;
            case "18180A0200":
                deploySendMsg(3, 600);
                break;
        }
        if (!nowMsg.equals("18180A0301") && !nowMsg.equals("18180A0300")) {//返回18180A0301或18180A0300时不发送车辆当前状态
            EventBus.getDefault().post(stateEvent);
        }
    }

    private BluetoothGattCallback mGattCaback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {//连接状态回调
            super.onConnectionStateChange(gatt, status, newState);
            // Any non-success status is handled as an immediate timeout; a live link that drops this
            // way is first broadcast as disconnected, then the failure broadcast follows.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Kept so that later writes, disconnects and the timeout can reach the same
                // client.
                bluetoothGatt = gatt;
                Log.e("1000000111000", "：" + newState);
                switch (newState) {
                    case BluetoothGatt.STATE_CONNECTED://连接到GATT服务器
                        // Discovery runs 200 ms later on the handler, while the success broadcast
                        // (code 5) is queued at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gatt.discoverServices();
                            }
                        }, 200);
                        handler.sendEmptyMessage(5);
                        break;
                    case BluetoothGatt.STATE_CONNECTING: // 正在连接中
                        Log.e("1000000111000", "正在连接中..");
                        break;
                    case BluetoothGatt.STATE_DISCONNECTED:
                        BaseValue.BlueConnection = false;
                        // The client is closed, then code 6 sends the failure broadcast if the
                        // flag is still false when it is handled, and code 4 sends the disconnect
                        // broadcast.
                        gatt.close();
                        handler.sendEmptyMessage(6);
                        handler.sendEmptyMessage(4);
                        Log.e("1000000111000", "--------------------------------------连接失败。断开连接");
                        break;
                    case BluetoothGatt.STATE_DISCONNECTING:
                        Log.e("1000000111000", "连接失败中..");
                        break;
                }
            } else {
                if (BaseValue.BlueConnection) {
                    BaseValue.BlueConnection = false;
                    handler.sendEmptyMessage(4);
                }
                // Runs the finish step at once instead of waiting out the countdown; the flag is
                // false by now, so the gatt is closed and failure is broadcast.
                timer.cancel();
                timer.onFinish();
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {//服务回调
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("1000000111000", "蓝牙获取服务成功");
                // A device without this service leaves Nowcharacteristic null, so the timeout
                // reports the failure.
                BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                Nowcharacteristic = service == null ? null : service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                //获取特征值
                Log.e("1000000111000", "蓝牙特征值获取成功");
                if (Nowcharacteristic != null) {
                    bluetoothGatt = null;
                    if (bluetoothGatt == null) {
                        bluetoothGatt = gatt;
                    }
                    // Local notification delivery routes value changes to onCharacteristicChanged,
                    // and the status query (code 1) follows 200 ms later.
                    bluetoothGatt.setCharacteristicNotification(Nowcharacteristic, true);
                    deploySendMsg(1, 200);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {//（读特征值）回调
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {//（写特征值）回调
            super.onCharacteristicWrite(gatt, characteristic, status);

            // The result is only logged; a failed write is not retried.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("1000000111000", "指令写入成功");
            } else {
                Log.e("1000000111000", "指令写入失败");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {//（特征值改变）回调
            super.onCharacteristicChanged(gatt, characteristic);
            // Values shorter than 5 bytes carry no state and are ignored.
            if (characteristic != null && characteristic.getValue().length >= 5) {
                Log.e("1000000111000", "获取车辆状态成功");
                getVehicleStatus(characteristic);
            }
        }

    };

    /**
     * Returned from onBind, so bound clients drive connect, disconnect and raw command writes
     * through it.
     */
    public class MyBinder extends Binder {

        public void connectionBt(BluetoothDevice Device) {
            // A device with a null name is ignored entirely, with no connection, timer or
            // broadcast.
            if (Device.getName() != null) {
                // Opens a direct connection rather than auto-connect, and restarts the shared
                // 6-second countdown.
                bluetoothGatt = Device.connectGatt(BlueToothService.this, false, mGattCaback);
                nowDevice = Device;
                timer.start();
                Log.e("1000000111000", nowDevice.getName());
            }
        }

        public void disConnected() {//断开连接调用
            // Cancelled first so that the countdown cannot report a failure after a requested
            // disconnect.
            timer.cancel();
            // Teardown happens only when discovery has produced a characteristic.
            if (bluetoothGatt == null || Nowcharacteristic == null) {
            } else {
                Log.e("1000000111000", "连接失败2222。断开连接");
                // Cleared before teardown so that the timer and later broadcasts treat the link as
                // down.
                BaseValue.BlueConnection = false;
                //关闭特征值通知
                bluetoothGatt.setCharacteristicNotification(Nowcharacteristic, false);
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            }
        }

        public void CommunicationWrite(String msg) {//通信调用方法。写入指令
            // Commands are dropped silently while the link is not ready or when msg is null.
            if (bluetoothGatt == null || Nowcharacteristic == null) {
            } else if (msg == null) {
            } else {
                Log.e("1000000111000", "写入指令--------------------" + msg);
                // The hex command string is turned into raw bytes and written to the single
                // characteristic.
                Nowcharacteristic.setValue(hexStringToBytes(msg));
                bluetoothGatt.writeCharacteristic(Nowcharacteristic);
            }
        }
    }

    /**
     * 将表示16进制值的字符串转换为byte数组
     *
     * @param hexString 仅表示16进制值的字符串
     * @return byte数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input gives null, which CommunicationWrite would pass to setValue.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Each pair of characters forms one byte, so an odd trailing character is dropped; "0812"
        // gives {0x08, 0x12}.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left by 4 and ORed with the low nibble, e.g. '1','2'
            // gives 0x12.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // Yields 0 to 15 for a hex digit in either case, or -1 when c is not one.
        int index = "0123456789ABCDEF".indexOf(c);
        if (index == -1) {
            index = "0123456789abcdef".indexOf(c);
        }
        return (byte) index;
    }


    /**
     * 将byte数组转换表示16进制值的字符串， 如：byte[]{8,18}转换为：0812， 和hexStringToBytes(String hexString)
     * 互为可逆的转换过程
     *
     * @param src byte[] data
     * @return hex string
     */
    public static String byteTX(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < src.length; i++) {
            // Masking maps negative bytes to 128 to 255, so -1 prints as "ff" rather than a
            // sign-extended value.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values, so 8 becomes "08" and every byte takes two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        // A fixed locale keeps the uppercase conversion independent of the device's default
        // locale.
        return stringBuilder.toString().toUpperCase(Locale.CANADA);
    }


    /**
     * Runs 6000 ms in 1000 ms ticks; one instance is shared, restarted on each connect and
     * cancelled by replies and disconnects.
     */
    private CountDownTimer timer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("1000000111000", "连接倒计时：" + millisUntilFinished / 1000);
            // Once the first reply has set the flag, the countdown stops early.
            if (BaseValue.BlueConnection) {
                //去掉计时广播
                timer.cancel();
            }
        }

        @Override
        public void onFinish() {
            // Failure is reported only when no reply arrived in time: the gatt is closed and
            // CONNECTEDFAIL is broadcast.
            if (BaseValue.BlueConnection) {
                //去掉计时广播
                timer.cancel();
            } else {
                //超时没连接上  直接广播通知用户断开连接
                BaseValue.BlueConnection = false;
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                sendDisconnectionCast();
            }
        }
    };

    /**
     * With this EventBus, the onEventMainThread name makes delivery happen on the main thread.
     */
    public void onEventMainThread(DisBtEvent event) {
        Log.e("010101001010101", "cg");
        returnCarBt();
    }

    //车辆关闭方法调用
    public void returnCarBt() {
        // Disconnects the link first, then removes the stored keys.
        if (myBinder != null) {
            myBinder.disConnected();
        }
        //清除上一个车的蓝牙数据
        SpUtils.remove("BtPass");
        SpUtils.remove("NOWVehicle");
        SpUtils.remove("VehicleState");
        SpUtils.remove("RentTime");
        SpUtils.remove("BoDaoID");
        Log.e("1000000111000", "清除蓝牙数据");
    }

    /**
     * 未连接时广播连接失败
     */
    private void sendDisconnectionCast() {
        // Suppressed once the flag is set, so a late failure path cannot contradict a link that
        // has already answered.
        if (!BaseValue.BlueConnection) {
            Intent intentfail = new Intent("com.mirelix.passenger.CONNECTEDFAIL");
            sendBroadcast(intentfail);
        }
    }

    /**
     * 延时器
     *
     * @param type 发送哪一条指令
     * @param time 延迟时间
     */
    private void deploySendMsg(final int type, int time) {
        if (handler != null) {
            // Only the code is delayed; MyHandler builds the command when the delay ends, using
            // the current BaseValue.nowPass.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(type);
                }
            }, time);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    /**
     * Codes 1 to 3 write commands made of a fixed prefix, BaseValue.nowPass and a fixed suffix;
     * codes 4 to 6 send the connection broadcasts.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://查询车辆状态
                    Log.e("1000000111000", "发送寻状态的指令");
                    myBinder.CommunicationWrite("18180D04" + BaseValue.nowPass + "0100000D0A");
                    break;
                case 2:
                    // Queued by getVehicleStatus after the reply 18180A0100.
                    myBinder.CommunicationWrite("18180D02" + BaseValue.nowPass + "0100000D0A");
                    break;
                case 3:
                    // Queued by getVehicleStatus after the reply 18180A0200.
                    myBinder.CommunicationWrite("18180D01" + BaseValue.nowPass + "0100000D0A");
                    break;
                case 4://广播蓝牙设备断开连接
                    Intent intent = new Intent("com.mirelix.passenger.DISCONNECTED");
                    sendBroadcast(intent);
                    break;
                case 5://广播蓝牙连接成功
                    Intent intentsuccess = new Intent("com.mirelix.passenger.CONNECTEDSUCCESS");
                    sendBroadcast(intentsuccess);
                    break;
                case 6://蓝牙失败
                    sendDisconnectionCast();
                    break;
            }
        }
    }

}
