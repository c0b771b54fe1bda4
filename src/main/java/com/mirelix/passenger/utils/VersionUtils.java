/*
 * Reads the installed app's version name and code from the package manager.
 * getSimpleAppVersionName returns the same value as getVersionName, and UpdateManager compares the
 * code against the server's.
 */
package com.mirelix.passenger.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {
    /**
     * The version name the server last reported.
     */
    public static String ServiceName;

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getSimpleAppVersionName(Context context) {
        return getVersionName(context);
    }

    /**
     * Reads the deprecated int versionCode field, so the warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    public static int getSimpleAppVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        // Flags 0 ask only for basic package info, which already includes versionName and
        // versionCode.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
