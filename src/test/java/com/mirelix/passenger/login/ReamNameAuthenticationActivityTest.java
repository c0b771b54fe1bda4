/*
 * Tests ReamNameAuthenticationActivity for a user created on the StubServer and saved through
 * PersistUtils. signIn saves that user before the activity is built. submit fills name and ID
 * number, clicks, and drains the looper; error returns the message text only when it is shown. A
 * valid entry finishes the screen with a toast, and the result is confirmed by reading the
 * certification back through RentUtils. Blank, invalid, and refused entries each leave their own
 * message, and the passport link hands over to PassPortVerificationActivity.
 */
package com.mirelix.passenger.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rest.model.Certification;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Real-name authentication, reached from the main screen's rent refusal 60. */
@RunWith(RobolectricTestRunner.class)
public class ReamNameAuthenticationActivityTest {
    private ReamNameAuthenticationActivity activity;

    @Before
    public void signIn() {
        StubServer server = StubServer.ensureStarted();
        server.reset();
        User user = new User();
        user.setAccountId(Long.valueOf(server.createUser("13900000007")));
        user.setMobile("13900000007");
        PersistUtils.saveUser(user);
        activity = Robolectric.buildActivity(ReamNameAuthenticationActivity.class).setup().get();
    }

    private void submit(String name, String idCard) {
        ((EditText) activity.findViewById(R.id.name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.idCard_edit)).setText(idCard);
        activity.findViewById(R.id.authentication_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String error() {
        TextView error = activity.findViewById(R.id.error_msg_tx);
        // isShown also needs every ancestor visible, so a hidden message reads as null rather than
        // as stale text.
        return error.isShown() ? error.getText().toString() : null;
    }

    @Test
    public void nameAndIdCardAuthenticateTheUser() {
        assertEquals("实名认证", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        submit("张三", "120101199001011239");
        // The authentication request answers asynchronously, so finishing is polled rather than
        // expected after one idle.
        Waits.untilTimed(() -> activity.isFinishing());
        assertEquals("实名认证成功!", ShadowToast.getTextOfLatestToast());

        AtomicReference<Certification> certification = new AtomicReference<>();
        // AtomicReference carries the callback's Certification out to the polling loop; null means
        // no answer yet.
        RentUtils.getCertification(certification::set);
        Waits.untilTimed(() -> certification.get() != null);
        // idCardState 1 and the stored number confirm the server recorded exactly what was typed.
        assertEquals(1, certification.get().idCardState);
        assertEquals("120101199001011239", certification.get().idCardid);
    }

    @Test
    public void missingOrWrongEntriesAndARefusalShowTheirMessage() {
        submit("", "120101199001011239");
        assertEquals("姓名不能为空!", error());
        submit("张三", "");
        assertEquals("身份证号不能为空!", error());
        // This number differs from the accepted one only in its final character. Like the two
        // blank cases, it is checked right after submit without waiting, unlike the refusal below.
        submit("张三", "120101199001011234");
        assertEquals("身份证号不合法!", error());

        StubServer.get().reset(); // the signed-in account is unknown to the server now
        submit("张三", "120101199001011239");
        // The refusal arrives asynchronously, so the message is polled; the screen must stay open
        // afterwards.
        Waits.untilTimed(() -> error() != null);
        assertEquals("认证失败，请核对姓名和身份证号", error());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePassportLinkOpensThePassportCheck() {
        activity.findViewById(R.id.passport_verification_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PassPortVerificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The link both starts the passport screen and finishes this one.
        assertTrue(activity.isFinishing());
    }
}
