// Stand-in for Getui's com.igexin.sdk.PushService (a push service, not served): the service the app
// subclasses and declares; the stand-in keeps no connection, so it does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
