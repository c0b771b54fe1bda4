/*
 * Gson fills both coordinates from the JSON keys lat and lng. Callers must parse the strings into
 * numbers themselves.
 */
package com.mirelix.passenger.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Vehicle position as the tracker service reports it; the coordinates come as text.
 */
public class BoDaoLocation {

    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
