/*
 * Rent request body with seven keys. The int fields snType, type, rentType and isInsurance are
 * sent as numbers, and nothing here checks their values.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 租车
 */
public class AskRentRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("sn")
    public String sn;
    @SerializedName("snType")
    public int snType;
    @SerializedName("type")
    public int type;
    @SerializedName("controllerId")
    public String controllerId;
    @SerializedName("rentType")
    public int rentType;
    @SerializedName("isInsurance")
    public int isInsurance;

    /**
     * Argument order matches field order. snType, type, rentType and isInsurance are all ints, so
     * swapping two still compiles.
     */
    public AskRentRequest(String userId, String sn, int snType, int type, String controllerId, int rentType, int isInsurance) {
        this.userId = userId;
        this.sn = sn;
        this.snType = snType;
        this.type = type;
        this.controllerId = controllerId;
        this.rentType = rentType;
        this.isInsurance = isInsurance;
    }
}
