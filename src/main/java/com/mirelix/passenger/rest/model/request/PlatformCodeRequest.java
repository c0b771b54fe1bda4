package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 平台提示语
 */
public class PlatformCodeRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("platformCode")
    public String platformCode;

    public PlatformCodeRequest(String userId, String platformCode) {
        this.userId = userId;
        this.platformCode = platformCode;
    }
}
