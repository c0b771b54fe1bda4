/*
 * Serializes to a JSON object whose only key is userId, as given to the constructor.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 活动列表
 */
public class GetActiveListRequest {
    @SerializedName("userId")
    public String userId;

    public GetActiveListRequest(String userId) {
        this.userId = userId;
    }
}
