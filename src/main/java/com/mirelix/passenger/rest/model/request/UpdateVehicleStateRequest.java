/*
 * Body reporting a controller's state; unlike LongRangeControlRequest and OpenVehicleFromMsg,
 * state here is a string, passed through as given.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 车辆状态上报
 */
public class UpdateVehicleStateRequest {
    @SerializedName("controllerId")
    public String controllerId;
    @SerializedName("state")
    public String state;

    public UpdateVehicleStateRequest(String controllerId, String state) {
        this.controllerId = controllerId;
        this.state = state;
    }
}
