/*
 * No constructor, so set userId, page and size after creating it; unset int fields go out as 0.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 已完成行程
 */
public class GetFinishRentTrip {
    @SerializedName("userId")
    public String userId;
    @SerializedName("page")
    public int page;
    @SerializedName("size")
    public int size;
}
