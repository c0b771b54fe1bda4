/*
 * Checks how CircularStatusView's animated sweep behaves when something interrupts it, either a
 * second setValueAnimator call or reset(). Before each test the choreographer is paused, so
 * animation frames advance only when idleFor steps the main looper's clock. sweep() reads the
 * result by laying the view out at 200×200 and drawing it into a Canvas that records the sweep
 * angle passed to drawArc. The completed list gathers each listener's label in the order the
 * listeners fire.
 */
package com.mirelix.passenger.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircularStatusViewTest {
    private final CircularStatusView gauge = new CircularStatusView(RuntimeEnvironment.getApplication());
    /**
     * Each listener adds its own label here, so the list shows which animations reported their end
     * and in what order.
     */
    private final List<String> completed = new ArrayList<>();

    /** Animation frames come only as the test moves the clock on. */
    @Before
    public void pauseTheFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** The wedge's sweep in degrees, as the gauge draws it now. */
    private float sweep() {
        float[] sweep = new float[1];
        gauge.layout(0, 0, 200, 200);
        gauge.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                // This canvas records the arc instead of drawing it. If the gauge draws several
                // arcs, the last call's sweep is kept, and if it draws none the result stays 0.
                sweep[0] = sweepAngle;
            }
        });
        return sweep[0];
    }

    /** Moves the clock on a frame (16 ms) at a time, as a display would. */
    private static void idleFor(long millis) {
        // Rounds up to whole frames: 500 ms takes 32 steps (t = 0 … 496), so 512 ms pass.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void aNewValueReplacesTheRunningAnimation() {
        gauge.setValueAnimator(50, 1000, () -> completed.add("50"));
        idleFor(500);
        gauge.setValueAnimator(80, 100, () -> completed.add("80"));
        idleFor(1000);
        // 288 is 80/100 of a full 360° turn, the end value that the second call asked for.
        assertEquals(288f, sweep(), 0.01f); // 80 of 100
        // The first listener is never heard: replacing the animation drops it, unlike reset() in
        // the next test.
        assertEquals(Arrays.asList("80"), completed);
    }

    @Test
    public void resetDuringAnAnimationClearsTheGauge() {
        gauge.setValueAnimator(50, 1000, () -> completed.add("50"));
        idleFor(500);
        gauge.reset();
        idleFor(1000);
        assertEquals(0f, sweep(), 0.01f);
        assertEquals(Arrays.asList("50"), completed); // a pending listener still hears the end
    }
}
