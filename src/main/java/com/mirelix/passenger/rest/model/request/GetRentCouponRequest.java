/*
 * Coupon query body. type is a plain int, and the constructor accepts any value, not just the
 * three listed.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券; type 1 recharge, 2 rent, 3 follow
 */
public class GetRentCouponRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("type")
    public int type;

    public GetRentCouponRequest(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }
}
