/*
 * Body pairing a userId with an orderId; both strings go out under those exact keys.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 配送订单
 */
public class Graporder {
    @SerializedName("userId")
    public String userId;
    @SerializedName("orderId")
    public String orderId;

    public Graporder(String userId, String orderId) {
        this.userId = userId;
        this.orderId = orderId;
    }
}
