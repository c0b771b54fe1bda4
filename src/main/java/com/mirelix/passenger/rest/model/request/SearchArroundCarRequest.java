/*
 * Position to search around; unset coordinates go out as 0.0.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 附近车辆
 */
public class SearchArroundCarRequest {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
}
