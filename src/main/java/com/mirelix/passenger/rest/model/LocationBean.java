/*
 * A trip endpoint. The JSON keys lat and lng map to the fields latitude and longitude, so the Java
 * names differ from the wire names.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 行程起终点: {"address":"xxx","lat":8,"lng":24}
 */
public class LocationBean implements Serializable {

    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("address")
    public String address;
}
