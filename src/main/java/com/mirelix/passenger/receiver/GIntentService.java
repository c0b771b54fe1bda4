/*
 * Receives callbacks from the igexin push SDK. When a client id arrives, it binds a push alias
 * built from the current user's account id. When a notification arrives, it plays the order sound
 * once. The player is kept in a field, so a new arrival stops and releases the previous playback,
 * and onDestroy releases whatever is left. The remaining callbacks have empty bodies.
 */
package com.mirelix.passenger.receiver;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.mirelix.passenger.R;
import com.mirelix.passenger.utils.PersistUtils;

public class GIntentService extends GTIntentService {

    String TAG = "GETUI";
    private MediaPlayer mRingPlayer = null;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> clientid = " + clientid);
        // The alias is the account id followed by the literal "and", so account 42 gives "42and".
        // The bind result is only logged.
        String userId = PersistUtils.getCurrentUser().getAccountId() + "and";
        Log.e(TAG, "onReceiveClientId----" + clientid);
        boolean bindSuccess = PushManager.getInstance().bindAlias(context, userId, clientid);
        Log.e(TAG, "onReceiveClientId--绑定是否正常--" + bindSuccess);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        startRing();
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
    private void  startRing(){
        // Stopping and releasing the earlier player first keeps overlapping notifications from
        // piling up MediaPlayer instances or playing over each other.
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
        mRingPlayer = MediaPlayer.create(this, R.raw.order);
        mRingPlayer.setLooping(false);
        mRingPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRingPlayer != null) {
            mRingPlayer.release();
            mRingPlayer = null;
        }
    }
}
