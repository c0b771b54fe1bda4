/*
 * Serializes to one JSON object whose only key is userId, taken unchanged from the constructor.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * A body holding only the user
 */
public class CommonUserIdRequest {
    @SerializedName("userId")
    public String userId;

    public CommonUserIdRequest(String userId) {
        this.userId = userId;
    }
}
