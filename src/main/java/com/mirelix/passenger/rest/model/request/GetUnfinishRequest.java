/*
 * Body whose only JSON key is userId, assigned unchanged by the constructor.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 未完成的叫车行程
 */
public class GetUnfinishRequest {
    @SerializedName("userId")
    public String userId;

    public GetUnfinishRequest(String userId) {
        this.userId = userId;
    }
}
