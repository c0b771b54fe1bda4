/*
 * Checks the home screen of LinE_DaHomePage for a user saved through PersistUtils. Clicking its
 * rows must start NewOrderActivity, TakeOrderActivity, or UploadIDCardActivity with the int extra
 * "type" set to 1. The registration block is shown or hidden by the saved user's signature.
 * Because the activity is built only inside each test, whatever user is saved at that moment is
 * the one the screen sees.
 */
package com.mirelix.passenger.lin_e_da.takeaway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mirelix.passenger.R;
import com.mirelix.passenger.login.UploadIDCardActivity;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.utils.PersistUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LinE_DaHomePageTest {

    private User user;

    @Before
    public void signIn() {
        // The server is started once and reset before every test. createUser returns the account
        // id as a String, which Long.valueOf parses; a non-numeric id would throw
        // NumberFormatException here.
        StubServer server = StubServer.ensureStarted();
        server.reset();
        user = new User();
        user.setAccountId(Long.valueOf(server.createUser("13900000012")));
        PersistUtils.saveUser(user);
    }

    /**
     * Clicks the view, then drains the paused main looper so work posted by the click runs. It
     * returns the next started activity intent, taking it off the shadow's queue, so consecutive
     * calls each see only what their own click started; it is null if nothing started.
     */
    private static Intent clickAndNext(LinE_DaHomePage page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void rowsOpenNewOrdersMyOrdersAndRiderRegistration() {
        LinE_DaHomePage page = Robolectric.buildActivity(LinE_DaHomePage.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.led_register_layout).getVisibility());

        assertEquals(NewOrderActivity.class.getName(), clickAndNext(page, R.id.order_layout).getComponent().getClassName());
        assertEquals(TakeOrderActivity.class.getName(), clickAndNext(page, R.id.mine_order_layout).getComponent().getClassName());
        Intent register = clickAndNext(page, R.id.register_led);
        assertEquals(UploadIDCardActivity.class.getName(), register.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing "type" extra fails against the expected 1.
        assertEquals(1, register.getIntExtra("type", 0));
    }

    @Test
    public void registeredRiderSeesNoRegisterRows() {
        // The signature is changed and saved again before the activity is built; the first test
        // leaves it unset and expects the block VISIBLE.
        user.setSignature("1");
        PersistUtils.saveUser(user);
        LinE_DaHomePage page = Robolectric.buildActivity(LinE_DaHomePage.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.led_register_layout).getVisibility());
    }
}
