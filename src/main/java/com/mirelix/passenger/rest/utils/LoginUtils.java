/*
 * Registers a user asynchronously through the shared REST client. userRegister builds a request
 * from the mobile number, password and SMS code, then enqueues it. Its Retrofit callback hands the
 * caller's UserRegisterCallback either a parsed Account or null.
 */
package com.mirelix.passenger.rest.utils;

import com.mirelix.passenger.ErrorCode;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.Account;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.request.UserRegisterRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginUtils {
    public static void userRegister(final String mobile, final String password, final String checkCode, final UserRegisterCallback callback) {
        UserRegisterRequest userRegisterRequest = new UserRegisterRequest();
        userRegisterRequest.mobile = mobile;
        userRegisterRequest.password = password;
        userRegisterRequest.smsCode = checkCode;
        // Register type and user type are fixed here, so callers cannot choose them.
        userRegisterRequest.registerType = 1;
        userRegisterRequest.userType = 0;

        Callback<RestResponse> registerCallback = new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                // A non-2xx status takes the same null path as a transport failure.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                RestResponse restResponse = response.body();
                // The callback gets an Account only when the error code is "0"; another code or a
                // transport failure passes null.
                if (restResponse.mErrorCode.equals(ErrorCode.SUCCESS)) {
                    // mData is re-encoded to JSON and decoded as Account, which turns the untyped
                    // payload into the model class.
                    String json = RestClient.getGson().toJson(restResponse.mData);
                    Account account = RestClient.getGson().fromJson(json, Account.class);
                    callback.onUserRegistered(account);
                } else {
                    callback.onUserRegistered(null);
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                callback.onUserRegistered(null);
            }
        };

        RestClient.getRestService().userRegister(userRegisterRequest).enqueue(registerCallback);
    }

    /**
     * Receives the registration outcome. Null covers every failed case, so callers cannot tell a
     * rejected request from a network error.
     */
    public interface UserRegisterCallback {
        void onUserRegistered(Account account);
    }
}
