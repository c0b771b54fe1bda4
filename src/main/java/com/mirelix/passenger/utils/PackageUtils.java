/*
 * Checks whether an app is installed by asking the PackageManager for its package info.
 */
package com.mirelix.passenger.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * @return true when the app with this package name is installed
     */
    public static boolean isAvailable(Context context, String packageName) {
        try {
            // A missing package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
