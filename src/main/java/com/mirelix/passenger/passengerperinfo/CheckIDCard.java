/*
 * Builds the request address from a base and a query string, then fetches it synchronously with a
 * new OkHttpClient. The body text is handed to the callback through a Handler on the main looper.
 */
package com.mirelix.passenger.passengerperinfo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the ID-number service whether a number is valid. It blocks, so call it off the main thread;
 * the answer text (JSON read as rest.model.IDCard) reaches the callback on the main thread. The
 * setting passenger.idServiceUrl, when set, takes the place of the service address the caller
 * names. A failed request is only logged.
 */
public class CheckIDCard {

    public static void request(String httpUrl, String httpArg, final CheckIDCardCallback callback) {
        // The property replaces only the base; the argument is still appended. For example, base B
        // and argument "id=1" give "B?id=1".
        String url = System.getProperty("passenger.idServiceUrl", httpUrl) + "?" + httpArg;
        // Try-with-resources closes the response once the body has been read. A non-2xx answer
        // still reaches the callback with its body.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            final String result = response.body().string();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.checkIDCard(result);
                }
            });
        } catch (IOException e) {
            Log.e("CheckIDCard", "request failed", e);
        }
    }

    public interface CheckIDCardCallback {
        void checkIDCard(String resultStr);
    }
}
