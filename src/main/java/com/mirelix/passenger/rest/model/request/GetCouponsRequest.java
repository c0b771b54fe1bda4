/*
 * Carries only userId, so its JSON has the same shape as CommonUserIdRequest.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 个人信息
 */
public class GetCouponsRequest {
    @SerializedName("userId")
    public String userId;

    public GetCouponsRequest(String userId) {
        this.userId = userId;
    }
}
