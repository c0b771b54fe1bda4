/*
 * Pairs a list of RentTrip with a trip count; tripNumber is read from its own key and is not
 * computed from the list size.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RentTripsResponse implements Serializable {
    /**
     * rentTripList : 获取行程
     * tripNumber : 行程数量
     */

    @SerializedName("rentTripList")
    public List<RentTrip> rentTripList;
    @SerializedName("tripNumber")
    public int tripNumber;
}
