/*
 * Body naming a controller and its wanted state; an unset state goes out as 0.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 短信控车
 */
public class OpenVehicleFromMsg {
    @SerializedName("controllerId")
    public String controllerId;
    @SerializedName("state")
    public int state;
}
