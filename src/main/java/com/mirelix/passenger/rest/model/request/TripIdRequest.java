/*
 * One-field body naming the trip whose fee is to be computed.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 费用计算
 */
public class TripIdRequest {
    @SerializedName("tripId")
    public String tripId;

    public TripIdRequest(String tripId) {
        this.tripId = tripId;
    }
}
