/*
 * Singleton that copies an assets folder tree into the cache directory, starting a new thread on
 * every call and overwriting files already there. Outcomes are posted to the main looper and the
 * callback is read only when that post runs, so a callback set on the main thread in the same turn
 * as the call is always in place.
 */
package com.mirelix.passenger.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an assets folder into the app's cache directory on a worker thread. The callback, set
 * after the copy has started, hears the outcome on the main thread.
 */
public class CopyAssets {
    /**
     * Made on the first call from whatever context is passed; later calls ignore their context.
     */
    private static CopyAssets sInstance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile because it is written on the caller's thread and read in the posted runnables.
     */
    private volatile FileOperateCallback callback;

    private CopyAssets(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CopyAssets getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CopyAssets(context);
        }
        return sInstance;
    }

    /**
     * @param srcDir folder under assets, e.g. "mapstyle"
     * @param dstDir folder under the cache directory; "" is the cache directory itself
     */
    public CopyAssets copyAssetsToSD(final String srcDir, final String dstDir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(srcDir, new File(context.getCacheDir(), dstDir));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess();
                        }
                    });
                } catch (final IOException e) {
                    // An IOException anywhere in the tree ends the whole copy; files copied before
                    // it stay in place.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onFailed(e.getMessage());
                        }
                    });
                }
            }
        }).start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    private void copy(String assetPath, File dst) throws IOException {
        // list gives a folder's entries; an empty folder also gives none and so is opened as a
        // file, which throws.
        String[] names = context.getAssets().list(assetPath);
        if (names == null || names.length == 0) {
            // A file, or a missing folder: open throws for the latter.
            InputStream in = context.getAssets().open(assetPath);
            // FileOutputStream creates or truncates dst; its parent must already exist, which the
            // recursion below ensures.
            try (OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closed in finally, so the input is released even when opening dst or writing
                // fails.
                in.close();
            }
            return;
        }
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!dst.isDirectory() && !dst.mkdirs()) {
            throw new IOException("cannot create " + dst);
        }
        for (String name : names) {
            copy(assetPath + "/" + name, new File(dst, name));
        }
    }

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }
}
