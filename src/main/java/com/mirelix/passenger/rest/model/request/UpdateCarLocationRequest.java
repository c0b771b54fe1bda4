/*
 * Body reporting where a vehicle is, identified by both its sn and its controllerId, with an int
 * type sent as given.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 车辆位置上报
 */
public class UpdateCarLocationRequest {
    @SerializedName("sn")
    public String sn;
    @SerializedName("controllerId")
    public String controllerId;
    @SerializedName("type")
    public int type;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;

    public UpdateCarLocationRequest(String sn, String controllerId, int type, double lat, double lng) {
        this.sn = sn;
        this.controllerId = controllerId;
        this.type = type;
        // Latitude comes before longitude, as in the constructor's parameters; swapped arguments
        // would report a wrong position without any error.
        this.lat = lat;
        this.lng = lng;
    }
}
