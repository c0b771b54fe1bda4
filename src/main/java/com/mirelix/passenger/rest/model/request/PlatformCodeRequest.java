/*
 * One-field body built with the user id; Gson writes it as {"userId": ...}.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 平台提示语
 */
public class PlatformCodeRequest {
    @SerializedName("userId")
    public String userId;

    public PlatformCodeRequest(String userId) {
        this.userId = userId;
    }
}
