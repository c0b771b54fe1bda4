/*
 * Bundles a list of areas with their parks and a list of cars from one reply; a missing key leaves
 * its list null.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NearCarList implements Serializable {
    @SerializedName("areaAndParks")
    public List<ParkArea> areaAndParks;
    @SerializedName("snList")
    public List<Car> snList;
}
