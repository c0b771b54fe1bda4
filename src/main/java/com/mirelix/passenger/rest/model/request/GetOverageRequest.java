/*
 * Body whose only JSON key is userId, taken unchanged from the constructor.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐人余额
 */
public class GetOverageRequest {
    @SerializedName("userId")
    public String userId;

    public GetOverageRequest(String userId) {
        this.userId = userId;
    }
}
