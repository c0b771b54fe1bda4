package com.mirelix.passenger.passengerperinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.utils.PersistUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The personal-centre tests' start: the stand-in server reset and a fresh user signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {
    static final String MOBILE = "13900000001";

    StubServer server;
    String userId;

    @Before
    public void signIn() {
        server = StubServer.ensureStarted();
        server.reset();
        userId = server.createUser(MOBILE);
        server.setCertified(userId, true);
        server.setDeposit(userId, 99);
        server.setBalance(userId, 20);
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile(MOBILE);
        PersistUtils.saveUser(user);
    }

    /** Runs the main looper until done holds (server answers arrive there), at most 5 s. */
    static void await(BooleanSupplier done) {
        boolean ok = done.getAsBoolean();
        for (int n = 0; n < 250 && !ok; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, waiting for it when a server answer starts it. */
    static Intent started(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
