/*
 * One-field body carrying the plate number to search for, sent as given with no trimming or case
 * change.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 车牌号搜索
 */
public class RequestPlatenumber {
    @SerializedName("plateNumber")
    public String plateNumber;

    public RequestPlatenumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
