/*
 * Application subclass that stores its context statically for helpers such as CommonToast, keeps a
 * single lazily made RxBleClient, and holds the user's area and last position in plain statics.
 */
package com.mirelix.passenger.support;

import android.app.Application;
import android.content.Context;

import com.polidea.rxandroidble.RxBleClient;

/**
 * The application: holds the application context for the static helpers, the user's chosen area
 * and last position.
 */
public class GlobalContext extends Application {
    private static Context sContext;
    private static RxBleClient sRxBleClient;

    /**
     * These start as null or 0.0 and are lost when the process ends.
     */
    public static String USER_AREA;
    public static double USER_LAT;
    public static double USER_LNG;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getGlobalContext() {
        return sContext;
    }

    public static RxBleClient getRxBleClient(Context context) {
        if (sRxBleClient == null) {
            // Built from the application context, so the client never keeps the caller's activity.
            sRxBleClient = RxBleClient.create(context.getApplicationContext());
        }
        return sRxBleClient;
    }
}
