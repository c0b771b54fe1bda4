/*
 * Global double-click guard: one remembered view id and time shared by every caller.
 */
package com.mirelix.passenger.utils;

import android.os.SystemClock;

public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastViewId = -1;

    /**
     * @return true when the same view was clicked less than a second ago
     */
    public static boolean isFastDoubleClick(int viewId) {
        long time = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastViewId && time - lastClickTime < DIFF;
        // Stored even when the click is rejected, so taps at 0, 600 and 1300 ms on one view return
        // false, true, true.
        lastClickTime = time;
        lastViewId = viewId;
        return fast;
    }
}
