/*
 * One charging pile's position and label, parsed by Gson. Unlike CarLocation it uses the short
 * keys lat and lng and is not Serializable.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * 充电桩
 */
public class Charge {

    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("pileName")
    public String pileName;
    @SerializedName("address")
    public String address;
}
