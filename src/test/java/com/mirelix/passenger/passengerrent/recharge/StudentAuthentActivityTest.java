/*
 * Tests student certification: the form's checks in order, two card photos uploaded through the
 * camera/gallery popup, a refused and then an accepted submission, and how a stored certification
 * is shown locked. open() waits out the loading dialog the screen shows while it fetches any
 * existing certification. pick() answers the photo picker with a small PNG written to a temp file.
 * The server accepts the number in ID and refuses a number that differs from it in the last digit.
 */
package com.mirelix.passenger.passengerrent.recharge;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.rest.model.response.ApplySutdentCard;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class StudentAuthentActivityTest extends WalletTestBase {

    /**
     * The ID number the server accepts; the first test submits a different number before this one
     * to get a refusal.
     */
    private static final String ID = "120101199001011239";

    private StudentAuthentActivity open() {
        StudentAuthentActivity activity = Robolectric.buildActivity(StudentAuthentActivity.class).setup().get();
        // Right after setup the latest dialog is the loading dialog. Keeping its reference makes
        // the wait depend on that dialog and not on one opened later.
        Dialog loading = dialog();
        Waits.until(() -> !loading.isShowing());
        return activity;
    }

    private static File photo() throws Exception {
        // The picker is answered with a file URI, so an actual PNG image is written to a temp file
        // for it to point at.
        File file = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the slot, picks camera or gallery in the popup and answers the picker with a photo. */
    private static void pick(Activity activity, View slot, int button) throws Exception {
        click(slot);
        // The slot opens a PopupWindow, which Robolectric tracks on the application shadow.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(button));
        // The popup button starts the camera or gallery for a result; that request is answered
        // directly with RESULT_OK and the photo's URI.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // Lets the screen handle the result on the main looper before the caller goes on.
        idle();
    }

    @Test
    public void rejectedThenCertifiedWithBothPhotos() throws Exception {
        // The camera and storage permissions are granted before the screen opens, so its
        // permission checks pass for the pickers below.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StudentAuthentActivity activity = open();
        assertEquals("立即认证", activity.applyTx.getText().toString());
        click(activity.applyTx);
        // Checks run in order: an empty name is reported first, before any other field.
        assertEquals("请输入真实姓名", toast());

        activity.nameTx.setText("李四");
        activity.idCardTx.setText("120101199001011234");
        pick(activity, activity.studentCardImg, R.id.item_popupwindows_camera);
        click(activity.applyTx);
        // With only one photo slot filled, the submission is refused with a toast naming the
        // missing photo.
        assertEquals("请上传学生证首页照片", toast());
        pick(activity, activity.studentCardBackImg, R.id.item_popupwindows_Photo);

        click(activity.applyTx);
        // The ID number differs from ID, so the server refuses and the screen shows its error
        // toast.
        Waits.until(() -> "姓名、身份证号或证件照片有误".equals(toast()));

        activity.idCardTx.setText(ID);
        click(activity.applyTx);
        // The button text changes once the server accepts; the success dialog is then the latest
        // dialog.
        Waits.until(() -> "申请成功".equals(activity.applyTx.getText().toString()));
        AlertDialog success = (AlertDialog) dialog();
        assertEquals("认证通过", dialogMessage());
        // Confirming the success dialog closes the screen.
        click(success.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedCertificationIsShownAndLocked() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // The certification is stored straight through RentUtils before the screen opens, so the
        // screen finds it when it loads.
        RentUtils.cretInform("李四", ID, photo(), photo(), new RentUtils.CretInformListener() {
            public void onSuccess(ApplySutdentCard data) {
                // Only an errorcode of 0 counts as stored; otherwise done stays false.
                done.set(data.errorcode == 0);
            }

            public void onFailed() {
            }
        });
        Waits.until(done::get);

        StudentAuthentActivity activity = open();
        Waits.until(() -> "审核通过".equals(activity.applyTx.getText().toString()));
        assertEquals("李四", activity.nameTx.getText().toString());
        assertEquals(ID, activity.idCardTx.getText().toString());
        // A stored certification locks the photo slots: tapping one opens no popup.
        click(activity.studentCardImg);
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Submitting again is refused with a toast.
        click(activity.applyTx);
        assertEquals("学生认证已提交，请勿重复提交", toast());
    }
}
