/*
 * Builds one share intent that starts as text only and becomes an image share when the PNG can be
 * written to the cache. The chooser opens either way, titled with the share title.
 */
package com.mirelix.passenger.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sharing through the platform's share sheet.
 */
public class ShareUtils {

    /**
     * Offers the image (PNG bytes) with the title and text to the apps that take a share. The image
     * goes through the app's FileProvider from the cache; if it can't be written, the texts go alone.
     *
     * @param activity supplies the cache and the provider
     * @param starter  opens the share sheet
     */
    public static void doPaySharePoat(byte[] img, String title, String content, Activity activity, Activity starter) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Always the same cache file, so each share overwrites the previous image.
        File file = new File(activity.getCacheDir(), "share/pay_share.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(img);
            // The authority must match a FileProvider declared in the manifest with a path that
            // covers the cache's share folder; otherwise getUriForFile throws
            // IllegalArgumentException, which is not caught here.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without holding the app's file
            // permissions.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IOException e) {
            Log.e("ShareUtils", "share image not written: " + e.getMessage());
        }
        starter.startActivity(Intent.createChooser(intent, title));
    }
}
