/*
 * Same layout as GetNearStoreRequest: userId plus lat and lng doubles, all assigned unchanged by
 * the constructor.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 按位置确定运营区域
 */
public class InitAreaRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;

    public InitAreaRequest(String userId, double lat, double lng) {
        this.userId = userId;
        this.lat = lat;
        this.lng = lng;
    }
}
