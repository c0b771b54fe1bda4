package com.mirelix.passenger.passengerperinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.utils.PersistUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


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
        // Reset before creating the user, so users and trips left by an earlier test on the same
        // server cannot change this test's answers.
        server.reset();
        userId = server.createUser(MOBILE);
        server.setCertified(userId, true);
        server.setDeposit(userId, 99);
        server.setBalance(userId, 20);
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile(MOBILE);
        // Only the account id and mobile are stored locally; everything else about the user is
        // read from the server.
        PersistUtils.saveUser(user);
    }

    /** The screen the activity started last, waiting for it when a server answer starts it. */
    static Intent started(Activity activity) {
        // The peek does not consume the intent, so the get below still returns the same one.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
