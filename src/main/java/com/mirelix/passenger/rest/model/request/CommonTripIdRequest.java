/*
 * Serializes to one JSON object whose single key is tripId.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * A body holding only the trip
 */
public class CommonTripIdRequest {
    @SerializedName("tripId")
    public String tripId;

    public CommonTripIdRequest(String tripId) {
        this.tripId = tripId;
    }
}
