/*
 * Polling helpers that let work posted to Robolectric's paused main looper run until a condition
 * holds, optionally moving the looper's clock for delayed posts, plus a click that also drains the
 * tasks it posts.
 */
package com.mirelix.passenger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for the stand-in server's answers, which arrive on the main looper. */
public final class Waits {

    /** Idles the main looper until the condition holds, for at most about 10 s. */
    public static void until(BooleanSupplier condition) {
        until(condition, Duration.ZERO);
    }

    /** As until, but moves the main looper's clock on 20 ms a round too (for delayed posts). */
    public static void untilTimed(BooleanSupplier condition) {
        until(condition, Duration.ofMillis(20));
    }

    private static void until(BooleanSupplier condition, Duration step) {
        boolean ok = condition.getAsBoolean(); // asked once a round: some conditions take what they test
        // Up to 500 rounds with a 20 ms real sleep each gives the roughly 10 s limit; untilTimed
        // additionally moves the looper clock by up to 500 x 20 ms = 10 s.
        for (int n = 0; n < 500 && !ok; n++) {
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            try {
                // The real sleep gives background threads, such as network calls, time to post
                // their answers to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ok = condition.getAsBoolean();
        }
        // Fails without a message when the condition never held within the rounds.
        assertTrue(ok);
    }

    /** Clicks and idles the main looper (ButterKnife's DebouncingOnClickListener posts its re-enable); whether a listener ran. */
    public static boolean click(View view) {
        boolean handled = view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private Waits() {
    }
}
