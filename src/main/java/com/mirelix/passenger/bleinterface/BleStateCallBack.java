/*
 * Callback contract for an RxAndroidBle connection: completion, connection state changes, received
 * vehicle data and errors.
 */
package com.mirelix.passenger.bleinterface;

import com.polidea.rxandroidble.RxBleConnection;

public interface BleStateCallBack {
    void onCompleted();//完成
    void onConnectStateChange(RxBleConnection.RxBleConnectionState state);//状态改变
    void onDataChange(String str);//收到车辆数据
    void onErorr();//出错
}
