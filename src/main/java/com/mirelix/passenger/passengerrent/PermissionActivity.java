/*
 * Only for RentActivity instances, this turns on Xiaomi push when the activity is created and
 * registers the current user's account ID as the push user account.
 */
package com.mirelix.passenger.passengerrent;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirelix.passenger.rent.RentActivity;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.PersistUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public abstract class PermissionActivity extends ActivityBase {
    private static final int PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other subclasses skip push setup entirely, and the check runs only after super.onCreate
        // has finished.
        if(this instanceof RentActivity) {
            // 使用账户ID作为小米推送的用户账户
            String account = String.valueOf(PersistUtils.getCurrentUser().getAccountId());
            MiPushClient.enablePush(this);
            Log.e("xiaomi", "account" + account);
            if(!TextUtils.isEmpty(account)) {
                // Registration goes through the global context rather than this activity, and is
                // skipped when the account string is empty.
                MiPushClient.setUserAccount(GlobalContext.getGlobalContext(), account, null);
            }
        }
    }
}
