/*
 * Ride request body. Gson nests each LocationBean as an object holding lat, lng and address, and a
 * null endpoint is omitted from the JSON.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;
import com.mirelix.passenger.rest.model.LocationBean;

/**
 * 叫车: from departure to arrival.
 */
public class CallTaxiRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("departure")
    public LocationBean departure;
    @SerializedName("arrival")
    public LocationBean arrival;

    public CallTaxiRequest(String userId, LocationBean departure, LocationBean arrival) {
        this.userId = userId;
        this.departure = departure;
        this.arrival = arrival;
    }
}
