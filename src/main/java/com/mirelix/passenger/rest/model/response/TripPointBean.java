/*
 * Gson-filled track: a list of points, each with latitude and longitude in private fields read
 * through getters, in the order the file lists them.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Track of a trip, read from the downloaded track file.
 */
public class TripPointBean {

    @SerializedName("points")
    private List<PointsBean> points;

    public List<PointsBean> getPoints() {
        return points;
    }

    /**
     * Static nested so Gson can create it without an outer instance.
     */
    public static class PointsBean {
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
