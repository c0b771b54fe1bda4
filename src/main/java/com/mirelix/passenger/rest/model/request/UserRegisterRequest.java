/*
 * Registration body with mobile, password and SMS code; registerType and userType are ints, so
 * they go out as 0 when unset.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 注册; registerType 1 by mobile, userType 0 passenger
 */
public class UserRegisterRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("password")
    public String password;
    @SerializedName("smsCode")
    public String smsCode;
    @SerializedName("registerType")
    public int registerType;
    @SerializedName("userType")
    public int userType;
}
