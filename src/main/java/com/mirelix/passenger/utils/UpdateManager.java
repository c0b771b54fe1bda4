/*
 * Compares the server's version code with the installed one from VersionUtils. Only when the
 * server's code is higher does it show a dialog whose download button opens Constants.appUrl
 * outside the app.
 */
package com.mirelix.passenger.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.mirelix.passenger.support.Constants;

/**
 * Offers the download of a newer app version (Constants.appUrl) in a dialog.
 */
public class UpdateManager {
    private final Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the dialog when versionCode is newer than the installed one. A code that is not a
     * number (the server sends e.g. "UD001_3") cannot be compared and counts as newer.
     *
     * @param cancelable whether the dialog may be dismissed with "以后再说"
     */
    public void checkUpdateInfo(String versionName, String versionCode, boolean cancelable) {
        int remote;
        try {
            remote = Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {
            // For example, "UD001_3" fails to parse and becomes Integer.MAX_VALUE, so the dialog
            // shows, while "12" against an installed 12 returns without a dialog.
            remote = Integer.MAX_VALUE;
        }
        if (remote <= VersionUtils.getSimpleAppVersionCode(mContext)) {
            return;
        }
        // AppCompat's AlertDialog needs an activity context with an AppCompat theme, so mContext
        // must be such an activity here.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("版本更新")
                .setMessage("发现新版本 " + versionName + "，是否下载？")
                .setCancelable(cancelable)
                .setPositiveButton("下载", (dialog, which) -> download());
        if (cancelable) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.appUrl));
        // Needed for startActivity when mContext is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
