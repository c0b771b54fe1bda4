/*
 * Nearby query body. It sends the position as lat and lng doubles alongside userId, all assigned
 * unchanged by the constructor.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 附近的车/车托
 */
public class GetNearStoreRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;

    public GetNearStoreRequest(String userId, double lat, double lng) {
        this.userId = userId;
        this.lat = lat;
        this.lng = lng;
    }
}
