/*
 * Uses AgreementActivity as a concrete screen to check the ActivityBase helpers: `$` finds a view
 * by id, hideLineView sets the toolbar line's visibility, and the back button closes the screen.
 */
package com.mirelix.passenger.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerrent.recharge.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest {

    @Test
    public void screenShowsItsToolbarTitleAndBackCloses() {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // `$` returns the view for an id, here the toolbar title set by the screen.
        assertEquals("充值协议", ((TextView) activity.$(R.id.toolbar_title)).getText().toString());

        // The argument is the visibility value itself, so passing View.GONE leaves the toolbar
        // line GONE.
        activity.hideLineView(View.GONE);
        assertEquals(View.GONE, activity.$(R.id.toolbar_line).getVisibility());

        activity.$(R.id.btn_back).performClick();
        // The back button's click handling is only seen once the main looper runs it; after that
        // the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
