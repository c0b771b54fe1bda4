/*
 * Reads and writes typed values in one private SharedPreferences file named "config". Each call
 * looks the file up through the global context, so it works without a caller's Context. Writes use
 * apply(), so the value is visible to reads in this process at once and reaches disk in the
 * background. Reading a key with a getter of a different type than the one it was stored with
 * throws ClassCastException.
 */
package com.mirelix.passenger.BlueTooth;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirelix.passenger.support.GlobalContext;

/**
 * One SharedPreferences file for the vehicle, trip and area values.
 */
public class SpUtils {
    /**
     * Every key shares this file, so renaming it loses all stored values.
     */
    private static final String PREFS_NAME = "config";
    private static final String KEY_AREA_NAME = "areaName";
    private static final String KEY_SECRET_DIALOG = "secretDialog";

    private static SharedPreferences prefs() {
        return GlobalContext.getGlobalContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void saveAreaName(String areaName) {
        putString(KEY_AREA_NAME, areaName);
    }

    /**
     * @return true until the user has answered the agreement dialog once
     */
    public static boolean getSecretDialog() {
        // A missing key reads as true, so the dialog shows until saveSecretDialog(false) has been
        // called.
        return prefs().getBoolean(KEY_SECRET_DIALOG, true);
    }

    public static void saveSecretDialog(boolean show) {
        prefs().edit().putBoolean(KEY_SECRET_DIALOG, show).apply();
    }
}
