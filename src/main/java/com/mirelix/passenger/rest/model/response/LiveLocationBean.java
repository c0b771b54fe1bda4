/*
 * Response wrapper holding an errorCode string and a nested DataBean with the vehicle's latitude
 * and longitude; Gson writes the private fields and the getters only read them.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of RestService.getVehicleLocation.
 */
public class LiveLocationBean {

    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("data")
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested so Gson can build it without an outer instance; a missing coordinate reads as
     * 0.0.
     */
    public static class DataBean {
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
