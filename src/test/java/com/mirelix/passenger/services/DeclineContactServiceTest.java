/*
 * Posts two notifications, then runs DeclineContactService with the "notificationId" extra set to
 * one of them, and checks that only that notification is cancelled. Robolectric's IntentService
 * controller creates the service and handles the intent synchronously on the test thread.
 */
package com.mirelix.passenger.services;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeclineContactServiceTest {

    @Test
    public void cancelsTheNotificationGivenByItsId() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Two notifications (ids 7 and 8) show that the service cancels only the id from the extra
        // and not every notification.
        manager.notify(7, new Notification());
        manager.notify(8, new Notification());
        Intent intent = new Intent(app, DeclineContactService.class).putExtra("notificationId", 7);
        // handleIntent runs the service's work right away, so the checks below need no waiting.
        Robolectric.buildIntentService(DeclineContactService.class, intent).create().handleIntent();
        assertNull(shadowOf(manager).getNotification(7));
        assertNotNull(shadowOf(manager).getNotification(8));
    }
}
