/*
 * Body asking for one user's delivery orders; requestType is a string passed through as given.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 配送订单列表
 */
public class OrderListRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("requestType")
    public String requestType;
}
