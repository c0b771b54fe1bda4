/*
 * Serializes to a JSON object with the single key controllerId; a null argument yields an empty
 * object under Gson's defaults.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * A body holding only the controller
 */
public class ControllerIdRequest {
    @SerializedName("controllerId")
    public String controllerId;

    public ControllerIdRequest(String controllerId) {
        this.controllerId = controllerId;
    }
}
