/*
 * A car's position as latitude and longitude doubles, read from JSON keys of the same names; a
 * missing key leaves 0.0.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 车辆经纬度
 */
public class CarLocation implements Serializable {

    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
}
