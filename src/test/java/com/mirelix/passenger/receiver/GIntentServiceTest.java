/*
 * Tests how the app reacts to push events. A delivered client id is bound under an alias built
 * from the saved user's account id, and a notification plays the order sound once. Each test first
 * initialises PushManager, then feeds it an event through a deliver method. The outcome is checked
 * on PushManager or on the MediaPlayer shadows.
 */
package com.mirelix.passenger.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.mirelix.passenger.R;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.utils.PersistUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Pushes come through the push stand-in, started as rent.RentActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class GIntentServiceTest {

    @Before
    public void startPush() {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theClientIdIsBoundUnderTheStoredUsersAlias() {
        User user = new User();
        user.setAccountId(42L);
        PersistUtils.saveUser(user);
        PushManager.getInstance().deliverClientId("client-1");
        // The alias is the account id followed by "and", so account 42 gives "42and".
        assertEquals("42and", PushManager.getInstance().getAlias());
    }

    @Test
    public void aNotificationPlaysTheOrderSoundOnce() {
        // Every source reports a 1000 ms duration and no preparation delay, so a player can
        // prepare and start at once in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the count below shows that exactly one player was
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PushManager.getInstance().deliverNotification(new GTNotificationMessage("新订单", "您有一个新订单"));
        assertEquals(1, players.size());
        ShadowMediaPlayer shadow = shadowOf(players.get(0));
        // The player was made from the order sound resource and has been started.
        assertEquals(R.raw.order, shadow.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        // Not looping: the sound plays once.
        assertFalse(players.get(0).isLooping());
    }
}
