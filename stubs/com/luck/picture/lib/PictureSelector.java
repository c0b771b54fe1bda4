// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelector (the served versions have
// another API and need camera libraries that are not served): picks through the system gallery and
// camera. The picked image is copied to a file in the app's cache, whose path the LocalMedia gives.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context appContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /**
     * mimeType is ignored here, unlike PictureSelector, where it chooses which kind of media the
     * picker lists; openCamera ignores it as well.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * The picked image: a file uri as is; a content uri, or the camera's preview bitmap (extra
     * "data"), copied to the cache. Empty when the result holds neither or the copy fails.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // At most one file comes back here, while PictureSelector's result holds every file picked
        // in its own picker screen.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Uri uri = data.getData();
        try {
            if (uri != null && "file".equals(uri.getScheme())) {
                result.add(new LocalMedia(uri.getPath()));
            } else if (uri != null) {
                File file = cacheFile();
                try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                result.add(new LocalMedia(file.getPath()));
            } else if (data.getParcelableExtra("data") instanceof Bitmap) {
                File file = cacheFile();
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                result.add(new LocalMedia(file.getPath()));
            }
        } catch (IOException e) {
            result.clear();
        }
        return result;
    }

    private static File cacheFile() {
        return new File(appContext.getCacheDir(), "picture_" + System.currentTimeMillis() + ".png");
    }
}
