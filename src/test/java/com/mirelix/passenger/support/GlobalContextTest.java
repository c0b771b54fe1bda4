/*
 * Checks that the application Robolectric starts from the manifest is a GlobalContext, that
 * GlobalContext.getGlobalContext returns that same instance, and that Constants.BASE_URI has a
 * value.
 */
package com.mirelix.passenger.support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalContextTest {

    @Test
    public void manifestApplicationStartsAndConstantsResolve() {
        Application app = RuntimeEnvironment.getApplication();
        // The instance check fails if the manifest names another application class.
        assertTrue(app instanceof GlobalContext);
        assertSame(app, GlobalContext.getGlobalContext());
        // The static block looks the package up through GlobalContext; it sets BASE_URI only
        // when that lookup succeeds.
        assertNotNull(Constants.BASE_URI);
    }
}
