/*
 * Downloads a trip route file off the main thread with OkHttp and stores it in the app cache under
 * route/, unpacking it first when the body is a zip. DownloadMapFileAsync is started with the URL
 * as its first argument. doInBackground returns the saved path, or null on any failure, and
 * onPostExecute passes only a non-null path on to the ReadFileFinishListener.
 */
package com.mirelix.passenger.utils;

import android.os.AsyncTask;

import com.mirelix.passenger.support.GlobalContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Downloads a trip's route file into the cache directory. A zip is unpacked and its first
     * entry handed on. The listener hears the local path on the main thread; a failed download
     * is only logged.
     */
    public static class DownloadMapFileAsync extends AsyncTask<String, Void, String> {
        private final ReadFileFinishListener listener;

        public DownloadMapFileAsync(ReadFileFinishListener listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... urls) {
            File dir = new File(GlobalContext.getGlobalContext().getCacheDir(), "route");
            // The name comes from the URL's hash, so downloading the same URL again overwrites the
            // same file.
            File file = new File(dir, "route_" + Integer.toHexString(urls[0].hashCode()));
            // A malformed URL makes the builder throw IllegalArgumentException, which is caught
            // below as a failed download.
            Request request = new Request.Builder().url(urls[0]).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    L.i(TAG, "download failed: HTTP " + response.code());
                    return null;
                }
                // The directory is made only once the server has answered with a body.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                InputStream in = new BufferedInputStream(response.body().byteStream());
                // mark and reset let the first two bytes be peeked without losing them; a zip
                // starts with the letters PK.
                in.mark(4);
                boolean zip = in.read() == 'P' && in.read() == 'K';
                in.reset();
                if (zip) {
                    ZipInputStream zin = new ZipInputStream(in);
                    // From here on, reading the ZipInputStream yields only this entry's bytes and
                    // ends where the entry ends, so later entries are never written.
                    ZipEntry entry = zin.getNextEntry();
                    if (entry == null) {
                        L.i(TAG, "download failed: empty zip");
                        return null;
                    }
                    in = zin;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return file.getAbsolutePath();
            } catch (IOException | IllegalArgumentException e) {
                L.e(TAG, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            if (path != null && listener != null) {
                listener.readFileFinish(path);
            }
        }
    }

    public interface ReadFileFinishListener {
        void readFileFinish(String path);
    }
}
