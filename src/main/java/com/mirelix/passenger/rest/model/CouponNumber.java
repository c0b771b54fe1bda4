/*
 * Wraps a single coupon count, which stays zero when the key is absent.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

public class CouponNumber {

    /**
     * couponNumber : 0
     */

    @SerializedName("couponNumber")
    public int couponNumber;
}
