/*
 * Login body; the password is sent as the caller sets it, with no hashing here.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 登录
 */
public class UserLoginRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("password")
    public String password;
}
