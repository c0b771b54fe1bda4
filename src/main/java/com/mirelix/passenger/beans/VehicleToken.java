/*
 * Gson fills the token from the JSON key access_token, and nothing sets it after parsing.
 */
package com.mirelix.passenger.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Access token of the tracker service.
 */
public class VehicleToken {

    @SerializedName("access_token")
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
