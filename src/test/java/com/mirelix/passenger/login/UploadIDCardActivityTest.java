/*
 * Tests UploadIDCardActivity sending both sides of the ID card, reusing the popup, pick, click and
 * await helpers of PassPortVerificationActivityTest. signIn saves a user with signature "0" and
 * grants camera and storage permissions, so the camera option can start its picker. Each side is
 * set by tapping its image, choosing camera or gallery in the popup, and answering the started
 * picker. The upload button checks both sides, then sends them and changes the stored signature to
 * "1". Without a type extra the screen goes on to RentActivity; with type 1 it only finishes. The
 * last test recreates the screen while the camera is open.
 */
package com.mirelix.passenger.login;

import static com.mirelix.passenger.login.PassPortVerificationActivityTest.await;
import static com.mirelix.passenger.login.PassPortVerificationActivityTest.click;
import static com.mirelix.passenger.login.PassPortVerificationActivityTest.pick;
import static com.mirelix.passenger.login.PassPortVerificationActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mirelix.passenger.R;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.utils.PersistUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Both sides of the ID card sent to the stand-in server; the signed-in user becomes a courier. */
@RunWith(RobolectricTestRunner.class)
public class UploadIDCardActivityTest {

    @Before
    public void signIn() {
        StubServer server = StubServer.ensureStarted();
        server.reset();
        User user = new User();
        user.setAccountId(Long.valueOf(server.createUser("13900000021")));
        user.setMobile("13900000021");
        // Starting at "0" lets the later "1" show that the upload changed the stored user.
        user.setSignature("0");
        PersistUtils.saveUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A null type leaves the extra out entirely rather than putting any value.
     */
    private UploadIDCardActivity open(Integer type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadIDCardActivity.class);
        if (type != null) intent.putExtra("type", type);
        return Robolectric.buildActivity(UploadIDCardActivity.class, intent).setup().get();
    }

    @Test
    public void uploadMakesCourierAndOpensRenting() throws Exception {
        UploadIDCardActivity activity = open(null);
        // Front by camera and back by gallery, so both picker paths are exercised in one upload.
        popup(activity, R.id.id_card_qian, R.id.item_popupwindows_camera);
        pick(activity);
        popup(activity, R.id.card_hou, R.id.item_popupwindows_Photo);
        pick(activity);

        click(activity, R.id.upload_id_card);
        // Finishing marks the end of the asynchronous upload, so the stored user and the started
        // activity are read only after it.
        await(activity::isFinishing);
        assertEquals("1", PersistUtils.getCurrentUser().getSignature());
        assertEquals("com.mirelix.passenger.rent.RentActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothSidesAreRequiredAndTypeOneOnlyCloses() throws Exception {
        UploadIDCardActivity activity = open(1);
        // Missing sides are reported by toast, front checked before back, and the screen stays
        // open until both are set.
        click(activity, R.id.upload_id_card);
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        popup(activity, R.id.id_card_qian, R.id.item_popupwindows_Photo);
        pick(activity);
        click(activity, R.id.upload_id_card);
        assertEquals("请上传身份证背面照", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        popup(activity, R.id.card_hou, R.id.item_popupwindows_camera);
        pick(activity);
        click(activity, R.id.upload_id_card);
        await(activity::isFinishing);
        assertEquals("1", PersistUtils.getCurrentUser().getSignature());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoReachesTheTappedSideOfARecreatedScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadIDCardActivity.class).putExtra("type", 1);
        ActivityController<UploadIDCardActivity> controller = Robolectric.buildActivity(UploadIDCardActivity.class, intent).setup();
        popup(controller.get(), R.id.id_card_qian, R.id.item_popupwindows_camera);
        // The camera intent is taken before recreate, because the result must be delivered for the
        // request the old instance started.
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // After recreate, controller.get() returns the new instance, so every later step goes
        // through it. That instance did not tap the front itself, so the tapped side has to
        // survive recreation for the photo to land there.
        controller.recreate(); // e.g. turned while the camera is open
        // A fixed name is enough here because only one camera photo is written in this test.
        File photo = new File(controller.get().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        popup(controller.get(), R.id.card_hou, R.id.item_popupwindows_Photo);
        pick(controller.get());
        click(controller.get(), R.id.upload_id_card);
        // Finishing requires both sides, so reaching it proves the camera photo reached the front
        // of the recreated screen.
        await(controller.get()::isFinishing);
    }
}
