/*
 * Opens the paid screen the way the payment screen does, with the amount string, trip id and
 * service number as extras, for a trip that PayTrips has returned. A watcher on the default
 * EventBus counts ToMainUIEvent posts, which tells the tests when the screen asks for the main
 * screen. The watcher is unregistered after each test, so a leftover subscriber cannot count
 * another test's events. The tests cover the star messages, the share intents, sending the rating,
 * the call from the "more" popup, and Back.
 */
package com.mirelix.passenger.passengerrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.event.ToMainUIEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import de.greenrobot.event.EventBus;

/** The paid screen as the pay screen opens it: amount, rating, share, confirm, "more", Back. */
@RunWith(RobolectricTestRunner.class)
public class RentPayResultActivityTest {

    /**
     * EventBus delivers to public methods named onEvent by their parameter type, so this one
     * receives every ToMainUIEvent posted while it is registered.
     */
    public static class MainUiWatcher {
        int events;

        public void onEvent(ToMainUIEvent event) {
            events++;
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test's count starts at zero.
     */
    private final MainUiWatcher watcher = new MainUiWatcher();
    private String tripId;
    private RentPayResultActivity activity;

    @Before
    public void openPaidTrip() {
        PayTrips.signIn();
        tripId = PayTrips.returnedTrip(0);
        // Registered before the activity is built, so an event posted during setup would also be
        // counted.
        EventBus.getDefault().register(watcher);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RentPayResultActivity.class)
                .putExtra("value", "8.00").putExtra("tripId", tripId).putExtra("mobile", PayTrips.SERV_MOBILE);
        activity = Robolectric.buildActivity(RentPayResultActivity.class, intent).setup().get();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(watcher);
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePaidAmountAndAMessagePerStar() {
        assertEquals("¥8.00", text(R.id.total_money_txt));
        String[] messages = {"非常不满意，各方面都很差", "不满意，比较差", "一般，需要改善", "较满意，但仍可改善", "非常满意，无可挑剔"};
        XLHRatingBar stars = activity.findViewById(R.id.rating_state);
        // Clicking child n-1 gives n stars, and each star count must show its own message. Child
        // 2, for example, is three stars and the middle message.
        for (int n = 1; n <= 5; n++) {
            click(stars.getChildAt(n - 1));
            assertEquals(messages[n - 1], text(R.id.evlauate_msg));
        }
    }

    @Test
    public void shareHandsTheImageAndTextsToTheShareSheet() {
        click(activity.findViewById(R.id.share_btn));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(activity.getString(R.string.route_share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.route_share_content), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI from the app's FileProvider authority, not as a file
        // path.
        assertEquals("com.mirelix.passenger.fileprovider", image.getAuthority());
    }

    @Test
    public void confirmSendsStarsAndTextAndGoesBackToTheMainScreen() {
        // Child 3 is the fourth star, which is why the server later records 4.
        click(((XLHRatingBar) activity.findViewById(R.id.rating_state)).getChildAt(3));
        ((EditText) activity.findViewById(R.id.evlauate_text)).setText("车很好骑");
        click(activity.findViewById(R.id.confirm_btn));

        // The event fires as soon as confirm is clicked, before the rating has reached the server.
        assertEquals(1, watcher.events);
        assertTrue(activity.isFinishing());
        // The server stores a rating as "stars|text". Sending it happens in the background, so the
        // test waits for it after the screen has already finished.
        Waits.until(() -> "4|车很好骑".equals(StubServer.get().evaluation(tripId)));
    }

    @Test
    public void morePopupCallsTheServiceNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity.findViewById(R.id.more_txt));
        // The popup opened by "more" is found through the application shadow, and a click on its
        // content view leads to the call confirmation.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打" + PayTrips.SERV_MOBILE + "?", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        click(dialog.findViewById(R.id.ensure));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + PayTrips.SERV_MOBILE, call.getDataString());
    }

    @Test
    public void backGoesToTheMainScreenWithoutARating() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back posts the same event as confirm but sends no rating.
        assertEquals(1, watcher.events);
    }
}
