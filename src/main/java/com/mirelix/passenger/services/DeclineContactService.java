/*
 * Dismisses a notification in the background: onHandleIntent reads the int extra notificationId
 * from the intent and cancels that notification through the system NotificationManager.
 */
package com.mirelix.passenger.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DeclineContactService extends IntentService {
    public DeclineContactService() {
        super("DeclineContactService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when the extra is absent, so in that case notification 0 is cancelled.
        int notificationId = bundle.getInt("notificationId");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
