/*
 * Body naming the user and the trip for a trip's first vehicle control; both are strings.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 行程首次控车
 */
public class FirstControlRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("tripId")
    public String tripId;

    public FirstControlRequest(String userId, String tripId) {
        this.userId = userId;
        this.tripId = tripId;
    }
}
