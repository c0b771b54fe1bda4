// Stand-in for Xiaomi's com.xiaomi.mipush.sdk.MiPushClient (a push service, not served): no push
// server is reached; it records that push was enabled and the account set, for tests to read.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private static boolean enabled;
    private static String userAccount;

    private MiPushClient() {
    }

    public static void enablePush(Context context) {
        enabled = true;
    }

    public static void setUserAccount(Context context, String account, String category) {
        userAccount = account;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getUserAccount() {
        return userAccount;
    }
}
