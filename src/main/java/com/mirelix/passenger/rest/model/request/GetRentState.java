/*
 * Same shape as GetFinishRentTrip. Fields are set directly, and an unset page or size is sent as
 * 0.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 未完成的租车行程
 */
public class GetRentState {
    @SerializedName("userId")
    public String userId;
    @SerializedName("page")
    public int page;
    @SerializedName("size")
    public int size;
}
