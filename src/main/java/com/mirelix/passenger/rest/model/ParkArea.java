/*
 * Groups the parks under one area code; NearCarList carries a list of these.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;
import com.mirelix.passenger.rest.model.response.Park;

import java.io.Serializable;
import java.util.List;

/**
 * 停运区
 */
public class ParkArea implements Serializable {

    @SerializedName("areaCode")
    public String areaCode;

    /**
     * Null when the reply has no parks key.
     */
    @SerializedName("parks")
    public List<Park> parks;
}
