/*
 * Response wrapper Gson fills through its private fields; callers read errorCode as a string and
 * data as the list of RentTrip, which is null when the key is absent.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.passenger.rest.model.RentTrip;

import java.util.List;

/**
 * Body of RestService.getRendState: the user's unfinished trips.
 */
public class GetRentStateResponse {

    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("data")
    private List<RentTrip> data;

    public String getErrorCode() {
        return errorCode;
    }

    public List<RentTrip> getData() {
        return data;
    }
}
