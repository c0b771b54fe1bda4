/*
 * Turns Retrofit's outcome for a RestResponse call into one of QIQIHttpListener's three methods. A
 * 2xx reply with a parsed body goes to onSuccess. A reply whose error body holds text is parsed
 * with RestClient's shared Gson and goes to onError. Transport failures and empty error text go to
 * onFailed, as do unreadable or non-JSON error bodies on non-2xx replies. Any exception the
 * listener throws inside the non-2xx branch is caught and dropped by the outer catch.
 */
package com.mirelix.passenger.rest;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.mirelix.passenger.rest.model.RestResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppRestCallBack implements Callback<RestResponse> {

    /**
     * Set once in the constructor and never replaced, so one callback instance serves one
     * listener.
     */
    private QIQIHttpListener listener;

    public AppRestCallBack(QIQIHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
        // HTTP 2XX
        if (response.isSuccessful()) {
            if (response.body() != null) {
                listener.onSuccess(response.body());
            } else {
                if (response.errorBody() != null) {
                    try {
                        // string() reads the whole error body and closes it, so the body can be
                        // read only once here.
                        String errorStr = response.errorBody().string();
                        if (!TextUtils.isEmpty(errorStr)) {
                            RestResponse result = RestClient.getGson().fromJson(errorStr, RestResponse.class);
                            listener.onError(result);
                        }else {
                            listener.onFailed();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onFailed();
                }
            }

            // HTTP 4XX / 5XX
        } else {
            // A body that is not valid JSON (a gateway's HTML page, say) throws from fromJson and,
            // like an unreadable body, ends in onFailed.
            try {
                if (response.errorBody() != null) {
                    try {
                        String errorStr = response.errorBody().string();
                        if (!TextUtils.isEmpty(errorStr)) {
                            RestResponse result = RestClient.getGson().fromJson(errorStr, RestResponse.class);
                            listener.onError(result);
                        } else {
                            listener.onFailed();
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        listener.onFailed();
                    }
                }
            } catch (Exception e) {
                // DO NOTHING
            }
        }

    }

    @Override
    public void onFailure(Call<RestResponse> call, Throwable t) {
        // Reached for network errors, timeouts and cancellation, or when Retrofit's converter
        // cannot parse a 2xx body.
        listener.onFailed();
    }
}
