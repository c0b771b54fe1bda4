/*
 * Shared steps that prepare server and app state for the card and ticket tests. signIn resets the
 * StubServer, creates a user there and saves it through PersistUtils; buyCard then asks the app
 * for an Alipay order sign and passes it to notifyPaid, which pulls the order number out and
 * reports it paid to the server. settle is for outcomes that leave nothing to poll for.
 */
package com.mirelix.passenger.rent.card;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Steps the card and ticket tests share: a fresh signed-in user on the stand-in server. */
public class CardSteps {

    /** Resets the stand-in server and signs a new user in; returns the account id. */
    public static String signIn(String mobile) {
        StubServer server = StubServer.ensureStarted();
        // Resetting before createUser means the new user is created on a freshly reset server.
        server.reset();
        String userId = server.createUser(mobile);
        User user = new User();
        // The server returns the account id as a string; Long.valueOf throws NumberFormatException
        // if it is not a plain number.
        user.setAccountId(Long.valueOf(userId));
        user.setMobile(mobile);
        PersistUtils.saveUser(user);
        return userId;
    }

    /** Runs the main looper for half a second, for answers that change nothing to wait for. */
    public static void settle() {
        // A 500 ms deadline with 20 ms sleeps gives roughly 25 idle passes; the sleeps give
        // background work time to post its results between passes.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The user's Alipay order for the card, which the provider then reports paid to the server. */
    public static void buyCard(String cardId, String faceValue) {
        AtomicReference<String> sign = new AtomicReference<>();
        RentUtils.cardPayZfbSign(cardId, faceValue, new RentUtils.CardPayZfbSignCallBack() {
            public void onSuccess(String paySign) {
                sign.set(paySign);
            }

            public void onFailed() {
                // Setting "" ends the wait instead of leaving it polling forever; notifyPaid's
                // assertTrue then fails, since the pattern cannot match an empty string.
                sign.set("");
            }
        });
        Waits.until(() -> sign.get() != null);
        notifyPaid(sign.get());
    }

    /** The payment provider's notice to the server that the Alipay order of this sign was paid. */
    public static void notifyPaid(String sign) {
        // Takes the value of the "out_trade_no" field: in a sign containing "out_trade_no":"A1",
        // group 1 is A1, the order number passed to payNotify.
        Matcher m = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"").matcher(sign);
        assertTrue(m.find());
        StubServer.get().payNotify(m.group(1));
    }
}
