/*
 * Activity base class that, after the base setup, turns on Xiaomi push for RentActivity instances
 * and registers the current user's account id as the push user account.
 */
package com.mirelix.passenger.rent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.PersistUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public abstract class PermissionActivity extends ActivityBase {


    private static final int PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Push registration runs only when this instance is a RentActivity; other subclasses
        // just get the base onCreate.
        if (this instanceof RentActivity) {
            String account = String.valueOf(PersistUtils.getCurrentUser().getAccountId());
            MiPushClient.enablePush(this);
            Log.e("xiaomi","account"+ account);
            if (!TextUtils.isEmpty(account)) {
                // Registration uses the app-wide context rather than this activity, and is skipped
                // when the account text is empty.
                MiPushClient.setUserAccount(GlobalContext.getGlobalContext(), account, null);
            }
        }
    }
}
