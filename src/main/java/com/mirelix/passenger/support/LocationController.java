/*
 * Keeps up to four AMap location clients in static fields shared by all callers: a one-shot client
 * that asks for a single fix with an address, a normal client polling every 60000 ms with
 * addresses, a tracking client polling at a caller-chosen interval without addresses, and an
 * upload client polling once a day. Callers read the current fix through getLastKnownLocation or
 * getLocationClient. These prefer a started tracking client, then a started normal client, then
 * the one-shot client. startTracking pauses the normal client and stopTracking restarts it if it
 * still exists, while stopNormal and destroyLocationClient destroy clients so the next start call
 * rebuilds them.
 */
package com.mirelix.passenger.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mirelix.passenger.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationController {

    private static final String TAG = LocationController.class.getSimpleName();

    private static final int MODE_NORMAL = 0;
    private static final int MODE_TRACING = 1;

    private static int mMode = MODE_NORMAL;

    private static AMapLocationClient locationClientOnce = null;
    private static AMapLocationClientOption locationClientOptionOnce = null;

    private static AMapLocationClient locationClientNormal = null;
    private static AMapLocationClientOption locationOptionNormal = null;

    private static AMapLocationClient locationClientTracking = null;
    private static AMapLocationClientOption locationOptionTracking = null;

    private static AMapLocationClient locationClientUpload = null;
    private static AMapLocationClientOption locationClientOptionUpload = null;

    private static List<AMapLocationListener> mTrackingListenerList = new ArrayList<>();

    private static Intent alarmIntent = null;
    private static PendingIntent alarmPi = null;
    private static AlarmManager alarm = null;
    /**
     * 86,400,000 ms (1 × 24 × 60 × 60 × 1000), one day; the product fits in an int before it is
     * widened to long.
     */
    private static long updateGeoInterval = 1 * 24 * 60 * 60 * 1000;
    private static long updateGeoAlarmInterval = 1 * 6 * 60 * 1000;

    /**
     * Logs whether the normal, tracking and one-shot clients exist and are started; the upload
     * client is not reported.
     */
    private static void doLog(){
        LogUtils.i(TAG,"ClientNormal: " + (locationClientNormal == null ? "NO" : "OK, Service:" + (locationClientNormal.isStarted() ? "started" : "stopped") ));
        LogUtils.i(TAG,"ClientTracing: " + (locationClientTracking == null ? "NO" : "OK, Service:" + (locationClientTracking.isStarted() ? "started" : "stopped")));
        LogUtils.i(TAG,"ClientOnce: " + (locationClientOnce == null ? "NO" : "OK, Service:" + (locationClientOnce.isStarted() ? "started" : "stopped")));
    }

    /**
     * Returns the last fix of the first client in priority order: tracking if started, else normal
     * if started, else the one-shot client whether started or not. The result is null only when
     * none of those applies. The tracking client is built with setNeedAddress(false), so a fix
     * taken from it was not requested with an address.
     */
    public static AMapLocation getLastKnownLocation(){
        doLog();
        if(locationClientTracking != null && locationClientTracking.isStarted())
            return locationClientTracking.getLastKnownLocation();
        if(locationClientNormal != null && locationClientNormal.isStarted())
            return locationClientNormal.getLastKnownLocation();
        if(locationClientOnce != null)
            return locationClientOnce.getLastKnownLocation();
        return null;
    }

    /**
     * Starts the one-shot client with a listener that only logs the outcome.
     */
    public static void initLocationController(){
        startLocationClientOnce();
    }

    /**
     * Same priority as getLastKnownLocation, but returns the client itself; null when there is no
     * started tracking or normal client and no one-shot client.
     */
    public static AMapLocationClient getLocationClient(){
        doLog();
        if(locationClientTracking != null && locationClientTracking.isStarted())
            return locationClientTracking;
        if(locationClientNormal != null && locationClientNormal.isStarted())
            return locationClientNormal;
        if(locationClientOnce != null)
            return locationClientOnce;
        return null;
    }

    /**
     * Destroys locationClientOnce and replaces it with a new one-shot client that asks for an
     * address. The listener receives that single fix.
     */
    public static void startLocationClientOnce(AMapLocationListener listener) {
        // Only one one-shot client exists at a time; the previous one is destroyed before its
        // field is overwritten.
        if (locationClientOnce != null)
            locationClientOnce.onDestroy();
        locationClientOnce = new AMapLocationClient(GlobalContext.getGlobalContext());
        locationClientOptionOnce = new AMapLocationClientOption();
        locationClientOptionOnce.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClientOptionOnce.setOnceLocation(true);
        locationClientOptionOnce.setNeedAddress(true);
        locationClientOptionOnce.setInterval(1000);
        locationClientOnce.setLocationOption(locationClientOptionOnce);
        locationClientOnce.startLocation();
        locationClientOnce.setLocationListener(listener);
    }

    /**
     * Same configuration as the listener variant. The fix is used only through
     * getLastKnownLocation, and the listener just logs success or the error info, treating a null
     * location as an error with empty text.
     */
    public static void startLocationClientOnce() {
        if (locationClientOnce != null)
            locationClientOnce.onDestroy();
        locationClientOnce = new AMapLocationClient(GlobalContext.getGlobalContext());
        locationClientOptionOnce = new AMapLocationClientOption();
        locationClientOptionOnce.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClientOptionOnce.setOnceLocation(true);
        locationClientOptionOnce.setNeedAddress(true);
        locationClientOptionOnce.setInterval(1000);
        locationClientOnce.setLocationOption(locationClientOptionOnce);
        locationClientOnce.startLocation();
        locationClientOnce.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    LogUtils.d(TAG, "get location good");
                } else {
                    LogUtils.d(TAG, "no location found yet, error:" + ((aMapLocation == null) ? "" : (aMapLocation.getErrorInfo())));
                }
            }
        });
    }

    /**
     * Builds and starts a client that reports every updateGeoInterval (one day) with addresses;
     * its listener only logs successful fixes.
     */
    private static void startLocationClientUpload() {
        locationClientUpload = new AMapLocationClient(GlobalContext.getGlobalContext());
        locationClientOptionUpload = new AMapLocationClientOption();
        locationClientOptionUpload.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClientOptionUpload.setNeedAddress(true);
        locationClientOptionUpload.setInterval(updateGeoInterval);
        locationClientUpload.setLocationOption(locationClientOptionUpload);
        locationClientUpload.startLocation();
        locationClientUpload.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    LogUtils.d(TAG, "location upload");
                }
            }
        });
    }

    /**
     * Destroys every client that exists and nulls each field, so later start calls rebuild them
     * and getLastKnownLocation returns null until then.
     */
    public static void destroyLocationClient(){
        if(locationClientNormal != null){
            locationClientNormal.onDestroy();
            locationClientNormal = null;
        }
        if(locationClientTracking != null){
            locationClientTracking.onDestroy();
            locationClientTracking = null;
        }
        if(locationClientOnce != null){
            locationClientOnce.onDestroy();
            locationClientOnce = null;
        }
        if(locationClientUpload != null){
            locationClientUpload.onDestroy();
            locationClientUpload = null;
        }
    }

    /**
     * The interval is applied only when the tracking client is created. stopTracking keeps the
     * client, so a later call with another interval keeps the old one until destroyLocationClient
     * clears it. The normal client is stopped but keeps its listener, so stopTracking can resume
     * it.
     */
    public static void startTracking(AMapLocationListener listener, long interval){
        LogUtils.d(TAG, "location client startTracking mode");
        if(locationClientTracking == null)
            initTrackingLocationClient(interval);
        locationClientTracking.startLocation();
        locationClientTracking.setLocationListener(listener);
        pauseNormal();
        doLog();
    }

    public static void stopTracking(AMapLocationListener listener){
        LogUtils.d(TAG, "location client stopTracking mode");
        if(locationClientTracking != null) {
            // Unregisters only the given listener before stopping, so pass the same instance that
            // startTracking received.
            locationClientTracking.unRegisterLocationListener(listener);
            locationClientTracking.stopLocation();
            // Restarts the normal client whenever it exists; stopNormal destroys it, so one the
            // caller stopped stays stopped.
            restoreNormal();
        }
        doLog();
    }

    /**
     * Creates the normal client on first use (60000 ms interval, with addresses), then starts it
     * and sets the listener.
     */
    public static void startNormal(AMapLocationListener listener){
        LogUtils.d(TAG, "location client startNormal mode");
        if(locationClientNormal == null)
             initNormalLocationClient();
        locationClientNormal.startLocation();
        locationClientNormal.setLocationListener(listener);
        doLog();
    }

    /**
     * The client is destroyed, so stopTracking cannot restart it without a listener; the next
     * startNormal builds a fresh one.
     */
    public static void stopNormal(AMapLocationListener listener){
        LogUtils.d(TAG, "location client stopNormal mode");
        if(locationClientNormal != null) {
            locationClientNormal.stopLocation();
            locationClientNormal.unRegisterLocationListener(listener);
            locationClientNormal.onDestroy();
            locationClientNormal = null;
        }
        doLog();
    }

    /**
     * Stops without destroying or unregistering, so restoreNormal can resume the same client and
     * listener.
     */
    private static void pauseNormal(){
        if(locationClientNormal != null)
            locationClientNormal.stopLocation();
    }

    private static void restoreNormal(){
        if(locationClientNormal != null)
            locationClientNormal.startLocation();
    }

    /**
     * Configures the client but does not start it; startTracking starts it right after.
     */
    private static void initTrackingLocationClient(long interval){
        locationClientTracking = new AMapLocationClient(GlobalContext.getGlobalContext());
        locationOptionTracking = new AMapLocationClientOption();
        locationOptionTracking.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOptionTracking.setOnceLocation(false);
        locationOptionTracking.setNeedAddress(false);
        locationOptionTracking.setInterval(interval);
        locationClientTracking.setLocationOption(locationOptionTracking);
    }

    private static void initNormalLocationClient(){
        locationClientNormal = new AMapLocationClient(GlobalContext.getGlobalContext());
        locationOptionNormal = new AMapLocationClientOption();
        // 设置定位模式
        locationOptionNormal.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否只定位一次
        locationOptionNormal.setOnceLocation(false);
        //设置是否返回地址信息
        locationOptionNormal.setNeedAddress(true);
        //设置定位间隔,单位毫秒
        locationOptionNormal.setInterval(60000);
        //给定位客户端对象设置定位参数
        locationClientNormal.setLocationOption(locationOptionNormal);
    }

    //字符串格式的：纬度，经度
    public static String getLocationString(){
        // Example: a fix at 39.5 and 117.25 yields "39.5,117.25"; with no fix from
        // getLastKnownLocation the result is the empty string.
        String locString = "";
        AMapLocation location = getLastKnownLocation();
        if(location != null)
            locString = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
        return locString;
    }

    //获取详细地址
    public static String getLocationAddress(){
        String addressString = "";
        // Empty string when there is no fix; when the tracking client supplies the fix, no address
        // was requested for it.
        AMapLocation location = getLastKnownLocation();
        if(location != null)
            addressString = location.getAddress();
        return addressString;
    }
}
