// Stand-in for Xiaomi's com.xiaomi.mipush.sdk.MiPushClient (a push service, not served): no push
// server is reached, so enabling push and setting the account do nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void enablePush(Context context) {
    }

    public static void setUserAccount(Context context, String account, String category) {
    }
}
