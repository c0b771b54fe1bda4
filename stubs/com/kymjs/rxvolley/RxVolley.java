// Stand-in for com.kymjs.rxvolley.RxVolley (not served): sends the request through okhttp3 on
// okhttp's own threads and calls back on the main thread. There is no cache: shouldCache and
// cacheTime change nothing.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RxVolley {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public interface ContentType {
        int FORM = 0;
        int JSON = 1;
    }

    public static void post(String url, HttpParams params, HttpCallback callback) {
        new Builder().httpMethod(Method.POST).url(url).params(params).callback(callback).doTask();
    }

    public static class Builder {
        private int httpMethod = Method.GET;
        private String url;
        private int contentType = ContentType.FORM;
        private HttpParams params = new HttpParams();
        private HttpCallback callback = new HttpCallback();
        private String encoding = "UTF-8";

        public Builder httpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder contentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        public Builder shouldCache(boolean shouldCache) {
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        /** The charset the answer is read in. */
        public Builder encoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        public Builder cacheTime(int minutes) {
            return this;
        }

        public void doTask() {
            Request.Builder request = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            if (httpMethod == Method.POST) {
                String type = contentType == ContentType.JSON
                        ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded";
                // The body is always empty: HttpParams here carries only headers, while RxVolley
                // sends its form or JSON parameters as the POST body.
                request.post(RequestBody.create(MediaType.parse(type), ""));
            }
            final HttpCallback callback = this.callback;
            final String encoding = this.encoding;
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final boolean ok = response.isSuccessful();
                    final String body = new String(response.body().bytes(), encoding);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                callback.onSuccess(body);
                            } else {
                                callback.onFailure(code, body);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(-1, e.getMessage());
                        }
                    });
                }
            });
        }
    }
}
