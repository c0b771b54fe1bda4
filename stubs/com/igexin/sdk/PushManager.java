// Stand-in for Getui's com.igexin.sdk.PushManager (a push service, not served). No push server is
// reached: initialize() remembers the app, and a test delivers push events with deliverClientId /
// deliverNotification. They go, synchronously, to one instance of the GTIntentService subclass the
// app's manifest declares (a <service> entry), created with the application context.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.GTNotificationMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private boolean pushOn;
    private String alias;
    private GTIntentService service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isPushTurnedOn(Context context) {
        // Starts false and turns true only through turnOnPush; deliverClientId and
        // deliverNotification never check it, so events arrive even while push is off.
        return pushOn;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    /** Records the alias for the client id; always accepted. */
    public boolean bindAlias(Context context, String alias, String clientId) {
        this.alias = alias;
        return true;
    }

    // For tests.

    /** The alias last bound, or null. */
    public String getAlias() {
        return alias;
    }

    /** Delivers a client id, as the push server does once the app is registered. */
    public void deliverClientId(String clientId) {
        intentService().onReceiveClientId(context, clientId);
    }

    /** Delivers a notification, as the push server does when one is sent to this client. */
    public void deliverNotification(GTNotificationMessage message) {
        intentService().onNotificationMessageArrived(context, message);
    }

    private GTIntentService intentService() {
        if (context == null) {
            throw new IllegalStateException("PushManager.initialize was not called");
        }
        if (service == null) {
            service = createDeclaredService();
            service.attach(context);
        }
        return service;
    }

    private GTIntentService createDeclaredService() {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                Class<?> type = Class.forName(info.name);
                if (GTIntentService.class.isAssignableFrom(type)) {
                    return (GTIntentService) type.getDeclaredConstructor().newInstance();
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("the manifest declares no GTIntentService subclass");
    }
}
