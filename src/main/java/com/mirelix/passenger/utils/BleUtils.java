/*
 * Drives BLE scanning, connecting and command exchange with nearby vehicles through one shared
 * BleManager, with all state held in static fields. scanDevice keeps devices whose name starts
 * with a fixed prefix and connects them one by one, writing a fixed command to each; a reply
 * carrying a set rejection value makes it move on to the next device. connectMacDevice scans for a
 * single name, finds the command characteristic by UUID, enables notifications and writes a
 * command built from BaseValue.nowPass. Delayed steps go through delaySendMsg as numbered messages
 * run by MyHandler, and replies are hex-encoded with byteTX, turned into VehicleStateEvent objects
 * and posted on EventBus. getInstance must run before the other methods, since they use the
 * bleManager field directly.
 */
package com.mirelix.passenger.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.ListScanCallback;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.event.VehicleStateEvent;
import com.mirelix.passenger.support.GlobalContext;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BleUtils {

    /**
     * Log tag shared by most log calls in this class.
     */
    private static final String LOG = "FaseBlueLog";

    /**
     * Set only by getInstance; each scan, connect, notify and write call goes through this one
     * instance.
     */
    private static BleManager bleManager;

    /**
     * Devices found by scanDevice, in discovery order; connectNextBle reads it by deviceIndex
     * after the scan ends.
     */
    private static List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Results of scanDeviceSimple; the same list object is handed to the callback and is cleared
     * again by the next scan.
     */
    private static List<ScanResult> scanResults = new ArrayList<>();

    /**
     * Public and mutable: every notify, stopNotify and write call reads these two strings at call
     * time.
     */
    public static String SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";  //ble的服务uuid
    public static String CHARACTERISTRC_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb"; //ble的特征值uuid



    /**
     * characteristics is the characteristic that connectMacDevice matched by UUID, and is reset to
     * null at the start of each call; characteristicChange is the last characteristic reported as
     * changed.
     */
    private static BluetoothGattCharacteristic characteristics,characteristicChange;//指令发送的通道，和指令回调的通道



    /**
     * Stored by connectMacDevice's callbacks and closed at the start of the next connectMacDevice
     * call.
     */
    private static BluetoothGatt bluetoothGatt; //此处制成静态


    /**
     * First 5 bytes of the last accepted reply as 10 hex characters; reset to empty by
     * connectMacDevice.
     */
    private static String backMsg; //车辆指令的返回值


    /**
     * Replaced by a new event on each getVehicleState call.
     */
    private static VehicleStateEvent stateEvent; //车辆状态

    /**
     * Built with Handler's no-argument constructor, so it is tied to the Looper of the thread that
     * first initialises this class.
     */
    private static MyHandler handler = new MyHandler();

    /**
     * Reset to 0 when a scanDevice scan ends and advanced by getVehicleStatus on each rejected
     * reply.
     */
    private static int deviceIndex;//当前连接的附近车辆索引，连接不上时继续连接下一辆

    /**
     * 获取单例的BleManager
     * @return
     */
    public static BleManager getInstance() {

        // Double-checked creation: the outer test skips locking once the manager exists, and the
        // inner test stops two threads that both passed it from each creating one.
        if (bleManager == null) {
            synchronized (BleUtils.class) {
                if (bleManager == null) {
                    bleManager = new BleManager(GlobalContext.getGlobalContext()) ;
                }
            }
        }

        return bleManager;
    }


    /*
    * 扫描蓝牙设备
    * @param millis 扫描的时间
    * 返回的回调 */

    public static void scanDeviceSimple(int millis, final ScanResultCallBack scanResultCallBack){

        // Clears the shared list, so a callback still holding the previous result list sees it
        // empty.
        scanResults.clear();

        //扫描
        bleManager.scanDevice(new ListScanCallback(millis) {
            // The found-array callback only logs; filtering happens per device in onLeScan.
            @Override
            public void onDeviceFound(BluetoothDevice[] devices) {
                Log.e(LOG, "发现蓝牙设备" + devices.length);
            }

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // The super call lets ListScanCallback collect the device before this code filters
                // it.
                super.onLeScan(device, rssi, scanRecord);
                Log.e(LOG, "发现蓝牙设备" + device.getName());

                //筛选名字开始
                ScanResult scanResult = new ScanResult(device,rssi);
                // Only named devices with the prefix are kept; duplicates are detected through
                // ScanResult.equals, which compares names, so a second device with the same name
                // is dropped even if its address differs.
                if (device.getName() != null ) {
                    if (device.getName().startsWith("SITA")){

                        //不包含列表中的对象再添加
                        if (!scanResults.contains(scanResult)){
                            Log.e(LOG, "list add 蓝牙设备" + device.getName());
                            scanResults.add(scanResult);
                        }
                    }
                }

            }

            @Override
            public void onScanTimeout() {
                super.onScanTimeout();

                Log.e(LOG, "扫描结束"+scanResults.size());
                //对list排序，信号值降序
                Collections.sort(scanResults, new SortByRssi());
                // After SortByRssi the strongest signal comes first, e.g. RSSI values -70, -40,
                // -55 are delivered as -40, -55, -70.
                scanResultCallBack.getScanResults(scanResults);
            }
        });

    }

    /**
     * 扫描蓝牙设备
     * @param millis  扫描的时间
     * @param blueDevicesCallBack  回调扫描到的蓝牙列表
     * @param bindVehicleCallBack  回调 连接到的蓝牙设备
     * @param callBack   车辆的状态回调 ，这边用于车辆回应指令后，蓝牙断开连接的回调
     */

    public static void scanDevice(int millis, final BlueDevicesCallBack blueDevicesCallBack,
                                  final BindVehicleCallBack bindVehicleCallBack , final VehicleStateCallBack callBack) {
               /*    清空List处理     */

               devices.clear();



               /* 2：开扫描   */
               bleManager.scanDevice(new ListScanCallback(millis) {
                   // Logging only; scanDevice filters and deduplicates by address in onLeScan.
                   @Override
                   public void onDeviceFound(BluetoothDevice[] devices) {
                       Log.e(LOG, "发现蓝牙设备" + devices.length);
                   }

                   @Override
                   public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                       super.onLeScan(device, rssi, scanRecord);
                       Log.e(LOG, "发现蓝牙设备" + device.getName());


                    /*3：开扫描的回调。 去重逻辑*/
                       /*筛选名字开始*/
                       if (devices.size()>0 && device.getName()!=null){
                           // Set when an already kept device has the same address; only a device
                           // with no match and a name with the prefix is added.
                           boolean flag = false;
                           for (int i = 0; i < devices.size(); i++) {
                               if (devices.get(i).getAddress().equals(device.getAddress())){
                                   flag=true;
                               }
                           }
                           if (flag==false){
                               if(device.getName() != null && device.getName().startsWith("SITA")){
                                   devices.add(device);
                               }
                           }
                       }else {
                           if(device.getName() != null && device.getName().startsWith("SITA")){
                               devices.add(device);
                           }
                       }
                    /*筛选名字结束*/

                   }

                   @Override
                   public void onScanTimeout() {
                       super.onScanTimeout();

                       Log.e(LOG, "扫描结束"+devices.size());

                       /* 回调所有的蓝牙设备信息  */
                       blueDevicesCallBack.getBlueDevices(devices);

                       // The index starts at 0 so a rejected reply from the first device advances
                       // connectNextBle to index 1.
                       deviceIndex = 0; //附件有多个车辆的时候，如果连接第一个车辆没有响应则，连接第二个车辆的索引。

                       // Connects only the first device here; later devices are tried only through
                       // getVehicleStatus after a rejection.
                       if (devices.size()>0) {
                           ConnectDevice(devices.get(0),false,bindVehicleCallBack,callBack);
                       }else {
                           CommonToast.createToast().ToastShow(2, "未查询到周围的车辆");
                       }
                   }
               });
    }



    /**
     *
     * @param connectDevice  连接的设备
     * @param isAutoConnect  是否自动连接，true时代表永远的连接，false则为只能连接一次的连接
     * @param bindVehicleCallBack  绑定那台车辆的时候才用到的接口回调
     * @param callback  车辆连接状态的回调接口，这边用于断开连接的状态显示
     */

    private  static void ConnectDevice(final BluetoothDevice connectDevice, final boolean isAutoConnect,
                                       final BindVehicleCallBack bindVehicleCallBack , final VehicleStateCallBack callback){



        //消息6：停止监听连接、通知与特征值的回调
        delaySendMsg(100,6);

        /*5：连接车辆*/
              handler.postDelayed(new Runnable() {
                  // Runs 500 ms after scheduling, so the message 6 queued 100 ms earlier has
                  // already stopped the previous listeners before this connection is opened.
                  @Override
                  public void run() {

                      // Connects with isAutoConnect false for every device tried by scanDevice and
                      // connectNextBle.
                      bleManager.connectDevice(connectDevice, isAutoConnect, new BleGattCallback() {

                          @Override
                          public void onNotFoundDevice() {
                              Log.e(LOG, "未发现设备");
                          }

                          @Override
                          public void onFoundDevice(BluetoothDevice device) {
                              Log.e(LOG, "连接的设备" + device.getName());
                          }

                          @Override
                          public void onConnectSuccess(final BluetoothGatt gatt, int status) {

                              Log.e(LOG, "连接成功");

                              //延迟500ms再发现服务

                              handler.postDelayed(new Runnable() {
                                  // Service discovery is started 500 ms after the connect callback
                                  // rather than inside it.
                                  @Override
                                  public void run() {
                                      gatt.discoverServices();
                                  }
                              }, 500);


                          }

                          @Override
                          public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                              super.onServicesDiscovered(gatt, status);
                              bleManager.getBluetoothState();

                              // Nothing is done when discovery fails, so no notification is
                              // enabled and no command is written on that connection.
                              if (status == BluetoothGatt.GATT_SUCCESS) {
                                  Log.e(LOG, "蓝牙获取服务成功---------------" +  status);
                                  // Clears any notification left from an earlier connection before
                                  // message 0 enables it again.
                                  bleManager.stopNotify(SERVICE_UUID, CHARACTERISTRC_UUID);

                                  // Message 0 enables notifications after 100 ms and message 1
                                  // writes the fixed command after 500 ms, so the reply can arrive
                                  // through notifications.
                                  delaySendMsg(100,0);
                                  delaySendMsg(500,1);

                              }
                          }

                          @Override
                          public void onConnectFailure(BleException exception) {
                              Log.e(LOG, "连接失败或连接中断：" + exception.getCode());

                              // Clears the cached GATT data for the device before reporting the
                              // disconnect.
                              bleManager.refreshDeviceCache();

                              callback.SITAVehicleDisConnected();

                          }

                          @Override
                          public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                              super.onCharacteristicChanged(gatt, characteristic);
                              Log.e(LOG, "蓝牙回馈值=+++" + byteTX(characteristic.getValue()));

                              // Every notification on this connection is passed on with the device
                              // it came from, so a bind or rejection can name that device.
                              getVehicleStatus(characteristic,bindVehicleCallBack,connectDevice,callback);

                          }
                      });

                  }
              }, 500);

    }


    /**
     * 按名称扫描并连接对应的车辆
     * @param name
     * @param callBack  车辆的状态回调接口
     */

    public static void connectMacDevice(final String name , final VehicleStateCallBack callBack){
        // Cleared so the reply kept from an earlier connection is not mistaken for this one's.
        backMsg="";
        // The disconnect is only posted, so it runs 100 ms later, after the cleanup below and
        // before the 300 ms scan starts.
        if (bleManager.isConnected()){

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    DisConnected();

                }
            },100);

        }

        // A null characteristic makes onConnectSuccess start service discovery and
        // onServicesDiscovered search again.
        if (characteristics!=null){
            characteristics=null;
        }

        // Closes the GATT stored by the previous connection; the field is not cleared and is
        // overwritten once the new connection succeeds.
        if (bluetoothGatt!=null){
            bluetoothGatt.close();
        }

        bleManager.refreshDeviceCache();



        // The 300 ms delay lets the earlier close and cache refresh finish before the name scan
        // begins.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {



                // Scans up to 8000 ms for a device with this exact name and connects without
                // auto-connect.
                bleManager.scanNameAndConnect(name, 8000, false, new BleGattCallback() {
                    @Override
                    public void onNotFoundDevice() {

                        // A null device tells the caller that the name was not found within the
                        // scan time.
                        callBack.IsFindSITABLeDevice(null);

                    }

                    @Override
                    public void onFoundDevice(BluetoothDevice device) {
                        Log.e(LOG, "发现了连接的设备" + device.getName());
                        callBack.IsFindSITABLeDevice(device);
                        /*这里表示找到了需要连接的设备*/

                    }



                    /*状态133时关闭gatt*/

                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        super.onConnectionStateChange(gatt, status, newState);

                        // Closes the GATT only for this particular status; other statuses are left
                        // to the base callback.
                        if (status== 133){
                            Log.e("BLe--States",status+"=========="+gatt.toString());
                             bleManager.closeBluetoothGatt();
                        }


                    }

                    @Override
                    public void onConnectSuccess(BluetoothGatt gatt, int status) {
                        bluetoothGatt = gatt;
                        Log.e("Ble_Now_SUCCESS",System.currentTimeMillis()/1000+"");
                        Log.e("Gatt名称------",gatt.toString());

                        // Discovery runs only while no command characteristic is known;
                        // connectTime is used only to log how long discovery took.
                        if (characteristics == null) {
                            connectTime = System.currentTimeMillis();
                            Log.e(LOG, "蓝牙获取服务---------------" + status);
                            gatt.discoverServices();
                        }



                    }

                    @Override
                    public void onConnectFailure(BleException exception) {
                        /*这里表示蓝牙断开连接了*/

                        if (characteristics != null && characteristicChange != null) {

                            // Disconnect is reported only when the last changed characteristic
                            // equals the stored command one, so a failure before any matching
                            // notification is not passed to the caller.
                            if (characteristicChange.equals(characteristics)) {
                                Log.e(LOG, "蓝牙断开了");
                                delaySendMsg(0, 6);
                                callBack.SITAVehicleDisConnected();
                            }
                        }
                    }

                    @Override
                    public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                        super.onServicesDiscovered(gatt, status);
                        /*根据 CHARACTERISTRC_UUID 找到 指令发送的 characteristics*/
                        if (status == BluetoothGatt.GATT_SUCCESS) {

                            // Checks each characteristic of each service; when several match, the
                            // last one found is kept.
                            if (characteristics==null){
                                for (BluetoothGattService bluetoothGattService : gatt.getServices()) {
                                    List<BluetoothGattCharacteristic> characteristicList = bluetoothGattService.getCharacteristics();

                                    for (BluetoothGattCharacteristic characteristic : characteristicList) {

                                        // The UUID comparison ignores case, since UUID.toString
                                        // yields lowercase while the constant could be written
                                        // either way.
                                        if (characteristic.getUuid().toString().equalsIgnoreCase(CHARACTERISTRC_UUID)) {

                                            findSericeTime = System.currentTimeMillis();

                                            Log.e(LOG,"蓝牙特征值成功现在的时间:"+findSericeTime+"----时间差:"+(findSericeTime-connectTime) );
                                            characteristics = characteristic;
                                        }
                                    }
                                }
                            }

                            // Keeps the GATT the command characteristic belongs to.
                            bluetoothGatt = gatt;

                            Log.e("Gatt名称------",gatt.toString()+"-----"+characteristics.getUuid().toString());
                            //开启通知后延迟500ms再发送指令
                            bleManager.getBluetoothState();
                            // Enables local notification delivery for the command characteristic
                            // before any command is written.
                            gatt.setCharacteristicNotification(characteristics,true); //这个值设置为true
                            // Message 3 writes a command that carries BaseValue.nowPass, 500 ms
                            // after notifications are turned on.
                            delaySendMsg(500,3);
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        super.onCharacteristicChanged(gatt, characteristic);

                        // Each notification refreshes the stored GATT and records which
                        // characteristic changed, which onConnectFailure later compares.
                        bluetoothGatt = gatt;
                        Log.e("Gatt名称------",gatt.toString());
                        characteristicChange = characteristic;

                        Log.e("sdfsdfsdf---",characteristics.toString()+"==="+characteristic.toString());

                        if(characteristic != null && characteristic.getValue() != null && characteristic.getValue().length >= 5){
                            // Only notifications from the stored command characteristic are
                            // handled.
                            if (characteristic.equals(characteristics)){
                                // Values shorter than 5 bytes are ignored. backMsg keeps the first
                                // 5 bytes (10 hex chars) and passOrder the first 4 bytes.
                                backMsg = byteTX(characteristic.getValue()).substring(0,10);
                                String passOrder = byteTX(characteristic.getValue()).substring(0,8);
                                Log.e(LOG, "车辆状态的回调" + characteristic.getValue());
                                getVehicleState(backMsg,passOrder,callBack);
                            }

                        }
                    }
                });

            }
        },300);

    }






    /**
     *  获取车辆状态，并通过EventBus发送出去
     * @param
     * @param state  当前的16进制字符串，只包含前5位（是车辆状态控制的参数）
     */

    private static void  getVehicleState(String state,String passOrder,final VehicleStateCallBack vehicleStateCallBack)
    {

            // A new event is created on each call, so a subscriber holding an earlier event does
            // not see it change.
            stateEvent = new VehicleStateEvent();
            stateEvent.setNowState(state);
            // Only three exact 5-byte values lead to follow-up work; any other value only fills
            // the event.
            switch (state) {
                case "18180A0100":
                    /*车辆已经关闭*/
                    Log.e("1000000111000", "车辆关闭了了================");
                    // Schedules message 4, a command carrying BaseValue.nowPass, 500 ms later.
                    delaySendMsg(500,4);
                    break;
                case "18180A0101":
                    /*车辆正在启动*/
                    Log.e("1000000111000", "车辆启动了================");
                    break;
                case "18180A0200":
                    // Schedules message 5, another command carrying BaseValue.nowPass, 500 ms
                    // later.
                    delaySendMsg(500,5);

                    break;
                default:

                    break;

            }

               /* 排除指定指令后发送车辆状态事件*/

            if(!state.equals("18180D0438")){

                // The event is posted unless the full value equals the first excluded string or
                // its first 4 bytes equal the second.
                if (!passOrder.equals("18180A0D")){
                    EventBus.getDefault().post(stateEvent);
                }
            }


    }

    /**
     * 根据回调状态，做不同的逻辑处理
     * @param characteristic
     * @param bindVehicleCallBack
     */

    private static void getVehicleStatus(BluetoothGattCharacteristic characteristic, BindVehicleCallBack bindVehicleCallBack, BluetoothDevice device, VehicleStateCallBack callBack) {
        // A value shorter than 8 bytes is ignored. byteTX gives two hex characters per byte, so
        // chars 8 to 15 are bytes 4 to 7, the first 10 chars are the first 5 bytes and the first 8
        // chars are the first 4 bytes.
        if (characteristic.getValue().length < 8) {
            // The length check keeps substring(8,16) inside the hex string: 8 bytes give exactly
            // 16 characters.
            return;
        }
        String pass = byteTX(characteristic.getValue()).substring(8,16);
        String back8Str = byteTX(characteristic.getValue()).substring(0,10);
        String passOrder = byteTX(characteristic.getValue()).substring(0,8);

        // Notifications whose first 4 bytes differ from this value are ignored on the scanDevice
        // path.
        if(passOrder.equals("18180A0D")){
            // This value in bytes 4 to 7 counts as a rejection: the connection is closed and the
            // next scanned device is tried.
            if (pass.equals("41414141")){
                bleManager.closeBluetoothGatt();
                // The pre-increment moves deviceIndex before the call, e.g. from 0 to 1 after the
                // first device rejects.
                connectNextBle(++deviceIndex,bindVehicleCallBack,callBack);
            }else {
                // When accepted, message 2 writes a fixed command 200 ms later and the caller
                // learns which device was bound.
                delaySendMsg(200,2);
                bindVehicleCallBack.bindVehicleListener(device);
                getVehicleState(back8Str,passOrder,callBack);
            }
        }

    }

    /**
     * Connects the device at the given index of the last scanDevice result, or shows a toast once
     * the list is used up.
     */
    private static void connectNextBle(int ble,  BindVehicleCallBack bindVehicleCallBack, VehicleStateCallBack callBack) {

        // With 3 devices, indices 0, 1 and 2 are tried, and index 3 sends message 7 at once.
        if (ble >= devices.size() ) {
            delaySendMsg(0,7);
            return;
        }

        Log.e(LOG, "需要连接的设备---" + devices.get(ble).getName());

        ConnectDevice(devices.get(ble),false,bindVehicleCallBack,callBack);

    }


    /**
     * Turns a hex string into bytes, two characters per byte; e.g. "0D0A" gives the bytes 0x0D and
     * 0x0A.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // An odd-length string loses its last character, since length is rounded down.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first character becomes the high 4 bits and the second the low 4 bits, e.g.
            // '1','8' gives 1<<4 | 8 = 0x18.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Maps one hex digit to its value 0 to 15, trying uppercase digits first and then lowercase.
     */
    private static byte charToByte(char c) {
        int index = "0123456789ABCDEF".indexOf(c);
        if (index == -1) {
            index = "0123456789abcdef".indexOf(c);
        }
        return (byte) index;
    }

    /**
     * Timestamps in milliseconds, used only to log the time between a connection and finding the
     * characteristic.
     */
    private static long findSericeTime;
    private static long connectTime;

    /**
     *
     * @param time 可用于延迟发送
     * @param type 0：开启通知，1：绑定车辆指令，2：寻找车辆
     */

    private static  void delaySendMsg(final int time,final int type){

        // Every step is posted to the handler, so even a delay of 0 runs after the current code
        // returns when called on the handler's thread.
        if (handler!=null){

            // The runnable sends the message with no delay, so the total wait is just the given
            // time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(type);
                }
            },time);

        }

    }

    /**
     * Runs each numbered step on the handler's thread: 0 turns on notifications, 1 and 2 write
     * fixed commands, 3 to 5 write commands holding BaseValue.nowPass, 6 stops the listeners and 7
     * shows a toast.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success needs no action here because replies come in through the connection
                // callbacks.
                case 0:
                    bleManager.notify(SERVICE_UUID, CHARACTERISTRC_UUID, new BleCharacterCallback() {
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        }

                        @Override
                        public void onFailure(BleException exception) {
                            Log.e(LOG, "通知获取失败");
                        }
                    });
                    break;
                case 1:
                    // Written by ConnectDevice's flow 500 ms after services are found, so the
                    // reply reaches getVehicleStatus.
                    WriteDevice("18180D0D010000000000000D0A");
                    break;
                case 2:
                    Log.e(LOG, "寻找车辆");
                    WriteDevice("18180D03383834380100000D0A");
                    break;
                case 3:
                    // Commands 3, 4 and 5 differ only in their fourth byte; BaseValue.nowPass is
                    // read when the message runs, not when it is scheduled.
                    WriteDevice("18180D04" + BaseValue.nowPass +"0100000D0A");
                    break;
                case 4:
                    WriteDevice("18180D02" + BaseValue.nowPass +"0100000D0A");
                    break;
                case 5:
                    WriteDevice("18180D01" + BaseValue.nowPass +"0100000D0A");
                    break;
                // Sent before each connection attempt and on disconnect, so callbacks from the
                // previous connection no longer fire.
                case 6:
                    bleManager.stopListenConnectCallback();
                    bleManager.stopNotify(SERVICE_UUID, CHARACTERISTRC_UUID);
                    bleManager.stopListenCharacterCallback(CHARACTERISTRC_UUID);
                    break;
                // Reached only when connectNextBle has run past the last scanned device.
                case 7:
                    CommonToast.createToast().ToastShow(2,"请长按遥控器开启连接模式");
                    break;

            }
        }
    }


    /**
     * Hex-encodes bytes as two uppercase characters each; e.g. {0x18, 0x0A} gives "180A", and an
     * empty array gives an empty string.
     */
    public static String byteTX(byte[] x) {
        String ret = "" ;
        for (byte aX : x) {
            // Masking with 0xFF makes negative bytes positive, so -1 becomes "ff" and not
            // "ffffffff".
            String hex = Integer.toHexString(aX & 0xFF);
            // Pads single digits, e.g. 0x0A gives "a" and becomes "0a".
            if (hex.length() == 1) {
                hex= '0' + hex;
            }
            // A fixed Locale keeps the uppercase conversion from depending on the device's
            // language setting.
            ret += hex.toUpperCase(Locale.CANADA);
        }
        return ret;
    }


/**
 * 通知蓝牙发送数据
 * @param msg
 */
public static void WriteDevice(String msg){
    // Converts the hex command to bytes and writes it to the service and characteristic set by the
    // UUID constants; the result is only logged.
    bleManager.writeDevice(SERVICE_UUID, CHARACTERISTRC_UUID, hexStringToBytes(msg), new BleCharacterCallback() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {

            Log.e(LOG, "写入成功");
        }

        @Override
        public void onFailure(BleException exception) {
            Log.e(LOG, "写入失败"+exception.getDescription());
        }
    });
}

    /**
     * 主动断开连接
     */

    public static  void DisConnected(){
        // Used by connectMacDevice to drop an existing connection before scanning again.
        Log.e(LOG,"断开连接");
        // The listener stop is only posted, so when called on the handler's thread
        // closeBluetoothGatt runs before it.
        delaySendMsg(0,6);
        bleManager.closeBluetoothGatt();
    }

/*回调接口*/

    public interface BlueDevicesCallBack{
        /**
         * Receives the shared devices list after each scanDevice scan.
         */
        void getBlueDevices(List<BluetoothDevice> dataSource);
    }

    /**
     * Receives the shared, RSSI-sorted scanResults list after each scanDeviceSimple scan.
     */
    public interface ScanResultCallBack{
        void getScanResults(List<ScanResult > dataSource);
    }

    /**
     * Called with the device whose reply passed the check in getVehicleStatus.
     */
    public interface BindVehicleCallBack{
        void bindVehicleListener(BluetoothDevice device);
    }

    /**
     * Passed through both connection flows; disconnect and find results are reported through it.
     */
    public interface VehicleStateCallBack{
        void SITAVehicleDisConnected();//蓝牙断开连接
        void SITAVehicleStateListener(String state);//蓝牙接受信息的回调
        void IsFindSITABLeDevice(BluetoothDevice BleDevice);//是否找到指定的蓝牙设备，未找到时为null


    }



    /**
     * 自定义的一个扫描实体，用于代替BluetoothDevice
     * 可以保存扫描到的蓝牙的信号值rssi，通过排序信号强度的大小来决定连接哪一个优先
     *
     */

    public static class ScanResult { //自定义的扫描实体

        /**
         * Pairs a scanned device with the signal strength it had when found, so results can be
         * sorted by RSSI.
         */
        private BluetoothDevice device;
        private int rssi ;

        public ScanResult(BluetoothDevice device, int rssi){
            this.device = device ;
            this.rssi = rssi ;
        }

        public void setDevice(BluetoothDevice device) {
            this.device = device;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        public int getRssi() {
            return rssi;
        }

        @Override
        public boolean equals(Object obj) {
            // Two results count as equal when their devices have the same name, which is how
            // scanDeviceSimple detects duplicates.
            if (obj instanceof ScanResult){
                ScanResult other = (ScanResult) obj;
                return this.device.getName().equals(other.getDevice().getName());
            }

            // Objects of other types fall back to identity comparison.
            return super.equals(obj);
        }
    }

    //排序接口，信号值降序
    public static class SortByRssi implements Comparator {
        /**
         * Orders by RSSI from strongest to weakest, so the best signal comes first after sorting.
         */
        @Override
        public int compare(Object o, Object t1) {

            ScanResult m1 = (ScanResult) o;
            ScanResult m2 = (ScanResult) t1;

            // e.g. -40 against -70 gives diff 30, so -40 sorts first; equal values give 0 and keep
            // their relative order in Collections.sort.
            int diff = m1.getRssi() - m2.getRssi();

            if (diff > 0) {
                return -1;
            } else if (diff < 0 ){
                return 1;
            }else {
                return 0;
            }
        }

    }


}
