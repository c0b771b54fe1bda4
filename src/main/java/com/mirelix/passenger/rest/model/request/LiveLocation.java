/*
 * Real-time location query body. The sn value goes under the key snId, and the kind under type,
 * unlike FindCarLocationRequest's sn and snType.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 车辆实时位置
 */
public class LiveLocation {
    @SerializedName("snId")
    public String snId;
    @SerializedName("controllerId")
    public String controllerId;
    @SerializedName("type")
    public int type;

    public LiveLocation(String snId, String controllerId, int type) {
        this.snId = snId;
        this.controllerId = controllerId;
        this.type = type;
    }
}
