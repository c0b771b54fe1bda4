/*
 * Thin wrappers over android.util.Log; e logs the throwable's message together with its stack
 * trace.
 */
package com.mirelix.passenger.utils;

import android.util.Log;

public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, tr.getMessage(), tr);
    }
}
