/*
 * Reads and writes small device settings in the local_storage SharedPreferences file, always
 * through the application context. The account id is not kept here: it is read from the user that
 * PersistUtils stores.
 */
package com.mirelix.passenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.support.GlobalContext;

/**
 * Small device-side values: first run flag and the last map position.
 */
public class LocalStorage {
    private static final String PREFS_NAME = "local_storage";
    private static final String KEY_FIRST_RUN = "firstRun";
    private static final String KEY_LAST_LAT = "lastLat";
    private static final String KEY_LAST_LNG = "lastLng";

    private static SharedPreferences prefs() {
        return GlobalContext.getGlobalContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored user's account id, or null when nobody has signed in
     */
    public static Long getAccountId() {
        User user = PersistUtils.getCurrentUser();
        return user == null ? null : user.getAccountId();
    }

    public static boolean isFirstRun() {
        // Stays true until setFirstRun(false) has been stored.
        return prefs().getBoolean(KEY_FIRST_RUN, true);
    }

    public static void setFirstRun(boolean firstRun) {
        // apply updates memory at once and the disk in the background, so a read right after
        // already sees the new value.
        prefs().edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    public static void setLastLat(float lat) {
        // Latitude and longitude are kept as floats under separate keys, each written in its own
        // edit.
        prefs().edit().putFloat(KEY_LAST_LAT, lat).apply();
    }

    public static void setLastLng(float lng) {
        prefs().edit().putFloat(KEY_LAST_LNG, lng).apply();
    }
}
