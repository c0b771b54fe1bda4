/*
 * Drives PassPortVerificationActivity through its passport form and checks what happens after the
 * request reaches the StubServer. The form is filled by typing name and number, picking a photo
 * through a popup and a faked picker result, and choosing birthday and sex in dialogs. A
 * RentDialog confirmation then starts the submission, and the test waits for the progress dialog
 * to close. Three outcomes are covered: a user already saved in PersistUtils, a new mobile with
 * SMS code and password passed as intent extras, and a mobile the flow refuses. The static helpers
 * are reused by UploadIDCardActivityTest, and each leaves the main looper drained so the next
 * assertion sees its effect.
 */
package com.mirelix.passenger.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.ui.view.RentDialog;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The passport form against the stand-in server: as a signed-in user, while registering, and refused. */
@RunWith(RobolectricTestRunner.class)
public class PassPortVerificationActivityTest {

    /**
     * Started once and reset in startServer before each test; smsCode reads codes from it.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.ensureStarted();
        server.reset();
    }

    /**
     * The main looper is paused under Robolectric, so posted UI work runs only when it is idled;
     * every UI step ends here before asserting.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls through Waits.until, then drains the looper so callbacks posted when the condition
     * turned true have also run.
     */
    static void await(BooleanSupplier done) {
        Waits.until(done);
        idle();
    }

    static void click(Activity activity, int id) {
        Waits.click(activity.findViewById(id));
    }

    /** Taps a button of the photo popup opened by tapping the view viewId. */
    static void popup(Activity activity, int viewId, int buttonId) {
        click(activity, viewId);
        // Takes the application's latest popup window, which assumes the click on viewId has just
        // opened it; buttonId must be inside that popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(buttonId).performClick();
        idle();
    }

    /** Answers the picker (gallery or camera) the screen started with a picked image file. */
    static void pick(Activity activity) throws Exception {
        // nanoTime gives each picked file a distinct name, so two picks in one test do not
        // overwrite each other. The 32 by 18 PNG is fully written and closed before the result is
        // delivered.
        File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        // The same start appears in both the for-result queue and the plain queue. Intent does not
        // override equals, so the assertion passes only for the identical object, and it also
        // removes the picker from the plain queue so later getNextStartedActivity calls see only
        // newer starts.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(picker, shadow.getNextStartedActivity());
        // The result's data is a file Uri pointing at the image just written, the shape a gallery
        // or camera answer is read from.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /**
     * All three extras are put even when null; the signed-in test passes nulls and relies on the
     * saved user instead.
     */
    private PassPortVerificationActivity open(String mobile, String code, String pass) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassPortVerificationActivity.class)
                .putExtra("mobile", mobile).putExtra("code", code).putExtra("pass", pass);
        return Robolectric.buildActivity(PassPortVerificationActivity.class, intent).setup().get();
    }

    /** Name, number, the photo from the gallery, birthday 1990-5-6 and sex 男, then the confirm dialog's "确定正确". */
    private void fillAndSubmit(PassPortVerificationActivity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.pass_port_name_edit)).setText("LI LEI");
        ((EditText) activity.findViewById(R.id.passport_edit)).setText("E12345678");
        popup(activity, R.id.passport_img, R.id.item_popupwindows_Photo);
        pick(activity);
        pickBirthday(activity);
        // No item is chosen before the positive button is clicked, yet 男 is expected afterwards,
        // so the dialog's preselected choice is what gets applied.
        click(activity, R.id.sex_edit);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("男", ((TextView) activity.findViewById(R.id.sex_edit)).getText().toString());
        click(activity, R.id.passport_authentication_tx);
        // The submit click opens a RentDialog fragment; its right button is the confirmation that
        // actually sends the request.
        rentDialog(activity).getView().findViewById(R.id.right_btn).performClick();
        idle();
    }

    private static void pickBirthday(Activity activity) {
        click(activity, R.id.birthday_edit);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the field must read 1990-5-6.
        picker.updateDate(1990, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-5-6", ((TextView) activity.findViewById(R.id.birthday_edit)).getText().toString());
    }

    /**
     * Keeps the last RentDialog among attached fragments, so after a confirmation dialog is
     * replaced by a result dialog the newest one is returned.
     */
    private static RentDialog rentDialog(PassPortVerificationActivity activity) {
        RentDialog last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RentDialog) last = (RentDialog) f;
        }
        assertNotNull(last);
        return last;
    }

    /** The progress dialog the submit showed (the answer may already have closed it). */
    private static MaterialDialog progress() {
        // The loop keeps the last MaterialDialog shown, so an earlier one is passed over.
        MaterialDialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog) progress = (MaterialDialog) d;
        }
        assertNotNull(progress);
        return progress;
    }

    private String smsCode(String mobile) {
        // The code is requested through the app's own RentUtils; the callbacks are empty because
        // the test reads the code from the server instead.
        RentUtils.getCheckCode(mobile, new RentUtils.CheckCodeCallback() {
            public void onSuccess() {
            }

            public void onFailed() {
            }
        });
        // The SMS request is asynchronous, so the server is polled until a code for this mobile
        // exists.
        await(() -> server.lastSmsCode(mobile) != null);
        return server.lastSmsCode(mobile);
    }

    @Test
    public void signedInUserIsCertifiedAndSentRenting() throws Exception {
        String userId = server.createUser("13900000011");
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile("13900000011");
        PersistUtils.saveUser(user);
        PassPortVerificationActivity activity = open(null, null, null);
        assertEquals("护照认证", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        fillAndSubmit(activity);
        MaterialDialog progress = progress();
        // Only after the progress dialog closes is the result dialog in place; looking earlier
        // would find the confirmation RentDialog.
        await(() -> !progress.isShowing());

        RentDialog done = rentDialog(activity);
        assertEquals("实名认证通过", ((TextView) done.getView().findViewById(R.id.dialog_content_tx)).getText().toString());
        done.getView().findViewById(R.id.right_btn).performClick();
        idle();
        // Pressing the result dialog's right button must both remove the fragment and finish the
        // screen.
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(done));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newMobileIsRegisteredCertifiedAndRents() throws Exception {
        // A real code from the server lets the registration carried in the extras go through,
        // ending in RentActivity (checked by class name string) and the new mobile stored as
        // current user.
        String code = smsCode("13900000012");
        PassPortVerificationActivity activity = open("13900000012", code, "secret1");

        fillAndSubmit(activity);
        MaterialDialog progress = progress();
        await(() -> !progress.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mirelix.passenger.rent.RentActivity", next.getComponent().getClassName());
        assertEquals("13900000012", PersistUtils.getCurrentUser().getMobile());
    }

    @Test
    public void registeredMobileIsRefused() throws Exception {
        // Same flow as the registration test with a different mobile. Refusal is proven three
        // ways: nothing started, no stored user, and the screen still open.
        String code = smsCode("13800000000");
        PassPortVerificationActivity activity = open("13800000000", code, "123456");

        fillAndSubmit(activity);
        MaterialDialog progress = progress();
        await(() -> !progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(PersistUtils.getCurrentUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void submitWaitsForEveryFieldAndBackCloses() throws Exception {
        // The code is a fixed string and is never sent, since this test stops before any request.
        PassPortVerificationActivity activity = open("13900000013", "000000", "secret1");
        TextView submit = activity.findViewById(R.id.passport_authentication_tx);
        // Submit stays disabled until name, number and photo are all present; name and number
        // alone are not enough.
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.pass_port_name_edit)).setText("LI LEI");
        ((EditText) activity.findViewById(R.id.passport_edit)).setText("E12345678");
        assertFalse(submit.isEnabled());

        // Camera and storage permissions are granted before choosing the camera, unlike the
        // gallery path in fillAndSubmit.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        popup(activity, R.id.passport_img, R.id.item_popupwindows_camera);
        pick(activity);
        // The camera path stores its photo as passPort/passPort.jpg under the app's external
        // pictures directory.
        assertTrue(new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "passPort/passPort.jpg").exists());
        assertTrue(submit.isEnabled());

        click(activity, R.id.passport_authentication_tx);
        // Birthday and sex are not part of the enabled check; they are enforced on click by toast,
        // birthday first, then sex.
        assertEquals("请选择您真实的生日日期", ShadowToast.getTextOfLatestToast());
        pickBirthday(activity);
        click(activity, R.id.passport_authentication_tx);
        assertEquals("请选择您真实性别", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
    }
}
