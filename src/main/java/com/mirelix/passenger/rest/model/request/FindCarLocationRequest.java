/*
 * Car location query body naming controllerId together with sn and its snType, all taken straight
 * from the constructor.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 查询车辆位置
 */
public class FindCarLocationRequest {
    @SerializedName("controllerId")
    public String controllerId;
    @SerializedName("sn")
    public String sn;
    @SerializedName("snType")
    public int snType;

    public FindCarLocationRequest(String controllerId, String sn, int snType) {
        this.controllerId = controllerId;
        this.sn = sn;
        this.snType = snType;
    }
}
