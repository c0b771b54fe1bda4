/*
 * Holds app-wide constants plus a few mutable statics (BASE_URI, AD_TIME, WX_APPID, appUrl) that
 * other code can reassign. When the class is first initialized, its static block looks up the
 * app's own ApplicationInfo with metadata. If that lookup does not throw, it sets BASE_URI and
 * logs it. If the package is not found, the error is logged and BASE_URI stays null.
 */
package com.mirelix.passenger.support;

import android.content.pm.PackageManager;

import com.amap.api.maps.model.LatLng;
import com.mirelix.passenger.utils.L;

/**
 * Application-wide global constants.
 */
@SuppressWarnings("nls")
public class Constants {
    /**
     * Never read.
     */
    public static final boolean DEBUG = false;
    /**
     * Bundle key/value for app state.
     */
    public static final String BUNDLE_APP_STATE = "APP_STATE";
    public static final String DB_NAME = "tracking-bike.db";
    public static final String APPLICATION_JSON = "application/json";
    /**
     * Not final: null until the static block sets it, and it stays null if the package lookup
     * throws.
     */
    public static  String BASE_URI;

    public static final String USER_STATUS_REGISTERED = "user_registered";
    // 用户类型
    public static final int USER_TYPE = 0;
    // 注册类型
    public static final int REGISTER_TYPE = 1;
    public static final float DEFAULT_ZOOM_LEVEL = 18f;
    public static final long TIMEOUT = 5000;
    /**
     * LatLng takes latitude first, then longitude.
     */
    public static final LatLng DEFAULT_MAP_CENTER_LATLNG = new LatLng(39.086620, 117.203887);
    public static int AD_TIME = 2000;
    // 微信 appid
    public  static  String WX_APPID =  "YOUR_WX_APPID";
    // 新版本安装包下载地址
    public static String appUrl;


    public enum AppState {
        /**
         * App opened from launcher
         */
        FROM_LAUNCH,

        /**
         * App opened from launcher and now in foreground
         */
        IN_FOREGROUND,

        /**
         * App opened from launcher and now in background
         */
        IN_BACKGROUND,

        IN_CAMERA_PHOTO
    }

    static {
        // Runs once at class initialization and calls into GlobalContext, so the global context
        // must already be set before any code touches Constants.
        getBaseUri();
    }

    private static void getBaseUri() {
        if (BASE_URI == null) {
            try {
                // The returned ApplicationInfo is not kept; the call only decides whether the
                // assignment below runs.
                GlobalContext.getGlobalContext().getPackageManager()
                        .getApplicationInfo(
                                GlobalContext.getGlobalContext().getPackageName(),
                                PackageManager.GET_META_DATA);


                BASE_URI = "https://api.example";


                L.i(
                        "readMetaDataFromApplication()",
                        "URI=" + BASE_URI);
            } catch (PackageManager.NameNotFoundException e) {
                L.e("readMetaDataFromApplication()", e);
            }
        }
    }
}
