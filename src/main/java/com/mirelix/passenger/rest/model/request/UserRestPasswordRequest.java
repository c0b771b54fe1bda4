/*
 * Password reset body: the mobile number, the new password and the SMS code sent to that number.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 重置密码
 */
public class UserRestPasswordRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("password")
    public String password;
    @SerializedName("smsCode")
    public String smsCode;
}
