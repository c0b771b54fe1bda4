/*
 * Builds two logistic screens with Robolectric and checks what they show and do on their own.
 * LogisticMoreActivity hides its toolbar line, and clicks on its three rows start no activity and
 * do not close it; LogisticPayDepositActivity shows its title.
 */
package com.mirelix.passenger.rent.logistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rent.logistic.activity.LogisticPayDepositActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogisticScreensTest {

    @Test
    public void moreScreenOpensWithoutItsLineAndItsRowsDoNothingYet() {
        LogisticMoreActivity screen = Robolectric.buildActivity(LogisticMoreActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar_line).getVisibility());
        for (int id : new int[]{R.id.layout_apply_rentrun, R.id.layout_des_rent, R.id.layout_desposit}) {
            screen.findViewById(id).performClick();
            // Idling after each click runs any work the click posted, so a started activity or
            // finish would be seen by the checks below.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only one check is needed for all three clicks: if any row had started a screen, its
        // intent would still be waiting here.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void depositScreenOpensWithItsTitle() {
        // Built without an intent; the title comes from the screen itself.
        LogisticPayDepositActivity screen = Robolectric.buildActivity(LogisticPayDepositActivity.class).setup().get();
        assertEquals("物流车押金", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
