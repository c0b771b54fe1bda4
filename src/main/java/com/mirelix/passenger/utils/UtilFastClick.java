/*
 * One static gate for all callers that allows a click at most once per second; for example, a
 * click allowed at 5000 ms, one refused at 5600, and one allowed again at 6000.
 */
package com.mirelix.passenger.utils;

import android.os.SystemClock;

public class UtilFastClick {
    private static final long MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * @return true when the click may go ahead, i.e. the last allowed one was at least a second ago
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < MIN_DELAY_TIME) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
