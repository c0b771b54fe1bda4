/*
 * Singleton that owns one AMap location client, set for high-accuracy repeating fixes with
 * addresses. startLocation builds the client on first use, and deactivate releases it so the next
 * start builds a fresh one.
 */
package com.mirelix.passenger.rent.map;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class MapManager {

    private AMapLocationClient mapLocationClient;
    private AMapLocationClientOption mapLocationClientOption;

    /**
     * The holder class loads only on the first call, so the JVM creates the single instance lazily
     * and once.
     */
    public static MapManager getInstance(){
        return HOLDER.INSTENCE;
    }

    private static class HOLDER{
        private static MapManager INSTENCE = new MapManager();
    }

    /**
     * Context, listener and interval are applied only when a new client is built; while a client
     * exists, later calls ignore them and only restart a stopped client.
     */
    public void startLocation(Context mContext,MapLocationListener locationListener,int time) {

        if (mapLocationClient == null) {

            mapLocationClient = new AMapLocationClient(mContext);
            mapLocationClientOption = new AMapLocationClientOption();

            mapLocationClient.setLocationListener(locationListener);
            //设置为高精度定位模式
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            mapLocationClientOption.setInterval(time);
            //设置定位参数
            mapLocationClientOption.setNeedAddress(true);
            mapLocationClient.setLocationOption(mapLocationClientOption);
            // 按设置的间隔连续定位
            mapLocationClient.startLocation();
        } else {
            if (!mapLocationClient.isStarted()) {
                mapLocationClient.startLocation();
            }
        }
    }


    /**
     * 停止定位
     */
    public void deactivate() {
        if (mapLocationClient != null) {
            if (mapLocationClient.isStarted()) {
                mapLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                mapLocationClient.onDestroy();//销毁AMapLocationClient对象，定位的其它操作函数操作会无效。
            }
            // Clearing the field lets the next startLocation build a new client with fresh
            // arguments.
            mapLocationClient = null;
        }
    }
}
