/*
 * Shared base for the wallet screen tests. Before each test it resets StubServer, creates a
 * certified user, saves it as the signed-in user and clears any primed Alipay result. Its static
 * helpers drain the main looper, read the latest toast or dialog, and poll for asynchronous
 * results. serverBalance and depositPaidByAlipay talk to the server directly, outside any screen.
 */
package com.mirelix.passenger.passengerrent.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rent.card.CardSteps;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.BalanceDeposit;
import com.mirelix.passenger.rest.model.request.DepositRequest;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Signs a fresh user in against the stand-in server; waits for the screens' asynchronous answers. */
abstract class WalletTestBase {

    /**
     * The Alipay result string that tests pass to PayTask.setNextResultForTest to make the next
     * payment succeed.
     */
    static final String PAID = "resultStatus={9000};result={};memo={}";

    StubServer server;
    String userId;

    @Before
    public void signIn() {
        // Cleared first, so that a result primed by an earlier test cannot pay in this one.
        PayTask.setNextResultForTest(null);
        server = StubServer.ensureStarted();
        // The server is started once and reused, so reset() is what keeps one test's users and
        // trades out of the next.
        server.reset();
        userId = server.createUser("13900000008");
        server.setCertified(userId, true);
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile("13900000008");
        // The screens take the signed-in account from PersistUtils, so the saved account id must
        // be the server user's id.
        PersistUtils.saveUser(user);
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt becomes an assertion failure, so it fails the test instead of being
            // swallowed.
            throw new AssertionError(e);
        }
    }

    /** Lets a payment that should change nothing run its course. */
    static void settle() {
        // 25 rounds of idling plus a 20 ms sleep give background answers about 500 ms to arrive
        // and be handled.
        for (int n = 0; n < 25; n++) {
            idle();
            sleep();
        }
    }

    static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so the intent must be kept on the first successful read.
        Waits.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    BalanceDeposit serverBalance() {
        AtomicReference<BalanceDeposit> answer = new AtomicReference<>();
        // Asks the server through the app's own RentUtils call and polls until the callback fills
        // the reference; the mode argument is ignored.
        RentUtils.getBalanceDeposit((balanceDeposit, mode) -> answer.set(balanceDeposit));
        Waits.until(() -> answer.get() != null);
        return answer.get();
    }

    /** The deposit paid by Alipay, as the payment provider's confirmation records it. */
    void depositPaidByAlipay() throws Exception {
        DepositRequest request = new DepositRequest(userId, "99", 0, 0);
        // The order data that askDepositAli returns is handed to CardSteps.notifyPaid. The
        // resulting trade is the deposit row with the Alipay pay way that MoneyDetailActivityTest
        // expects.
        CardSteps.notifyPaid(String.valueOf(RestClient.getRestService().askDepositAli(request).execute().body().mData));
    }
}
