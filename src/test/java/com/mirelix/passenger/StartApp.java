/*
 * Runs the app's start from end to end under Robolectric with native graphics at a 360x640 dp mdpi
 * size: StubServer is started and cleared, an SMS code is requested for a mobile number, that
 * number is registered with the code the server recorded, and the returned account is saved as the
 * local User. Only after sign-in is saved are the location and storage permissions granted and the
 * manifest's launcher activity built. The test waits until the map shows markers and a dialog is
 * showing, prints every visible text of the screen and the dialog, and draws both into a PNG file,
 * asserting only that one known prompt is present and the file is not empty.
 */
package com.mirelix.passenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rest.model.Account;
import com.mirelix.passenger.rest.utils.LoginUtils;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The program's start (README "Start"), Robolectric playing the host: the stand-in server comes up,
 * a user signs in with the code its SMS side prints, the manifest's launcher screen opens, its texts
 * are printed and the window is drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.ensureStarted();
        // ensureStarted returns the running server if there is one, so reset clears data left by
        // other test classes.
        server.reset();
        String mobile = "13912345678";

        // Stays null until either callback runs, so the wait below ends on any answer; a failed
        // send is not asserted here and surfaces later as a missing code.
        AtomicReference<Boolean> sent = new AtomicReference<>();
        RentUtils.getCheckCode(mobile, new RentUtils.CheckCodeCallback() {
            public void onSuccess() {
                sent.set(true);
            }

            public void onFailed() {
                sent.set(false);
            }
        });
        Waits.untilTimed(() -> sent.get() != null);
        AtomicReference<Account> account = new AtomicReference<>();
        // lastSmsCode can only return a code after getCheckCode's answer arrived, which is why the
        // wait above comes first; "123456" is the password registered with it.
        LoginUtils.userRegister(mobile, "123456", server.lastSmsCode(mobile), account::set);
        Waits.untilTimed(() -> account.get() != null);
        User user = new User();
        // The account id comes back as text and is parsed here; a non-numeric id would throw
        // NumberFormatException.
        user.setAccountId(Long.valueOf(account.get().getAccountId()));
        user.setMobile(account.get().getMobile());
        user.setNickName(account.get().getNickName());
        PersistUtils.saveUser(user);
        System.out.println("signed in: account " + user.getAccountId() + ", mobile " + user.getMobile());

        // The user allows what the screen asks for.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.LOCATION_HARDWARE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Whatever activity the manifest marks as launcher is the one opened, so this test follows
        // a change of start screen without edits; null means no launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        MapView map = activity.findViewById(R.id.rent_map);
        // Waits for both conditions at once: at least one marker on the map and a latest dialog
        // that is still showing, since a dialog can be shown and then dismissed.
        Waits.untilTimed(() -> map.getMap().getMapScreenMarkers().size() > 0 && !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getLatestDialog().isShowing());

        System.out.println("screen: " + screen.getName() + ", " + map.getMap().getMapScreenMarkers().size() + " markers on the map");
        List<String> texts = new ArrayList<>();
        // Screen texts come first, then the dialog's, in depth-first view order, which is the
        // order they are printed in.
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        for (String t : texts) {
            System.out.println("  " + t);
        }
        assertTrue(texts.contains("输入车牌号租车"));

        File png = new File("target/start-screen.png");
        View decor = activity.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so with the configured qualifiers the bitmap is about 360
        // by 640 pixels, the decor's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        View dialogView = dialog.getWindow().getDecorView();
        // The dialog's window is drawn separately, centred on the screen: for example a 360 px
        // wide screen and a 300 px wide dialog give an offset of (360 - 300) / 2 = 30 px.
        canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
        dialogView.draw(canvas);
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window drawn to " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden group's whole
        // subtree is skipped; TextViews with empty text are skipped as well.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
