/*
 * No constructor, so unset lat and lng are sent as 0.0.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 附近充电桩
 */
public class LatLngRequest {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
}
