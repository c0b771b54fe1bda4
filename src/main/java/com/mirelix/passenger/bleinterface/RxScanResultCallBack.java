/*
 * Reports RxAndroidBle scan outcomes: each device found, or none found.
 */
package com.mirelix.passenger.bleinterface;

import com.polidea.rxandroidble.scan.ScanResult;

public interface RxScanResultCallBack {
    void RxScanResult(ScanResult result);//找到蓝牙
    void RxScanZero();//未找到蓝牙
}
