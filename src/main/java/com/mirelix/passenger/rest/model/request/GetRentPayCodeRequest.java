/*
 * Trip payment body. couponId is a String, so passing null leaves that key out of the JSON under
 * Gson's defaults.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 行程支付
 */
public class GetRentPayCodeRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("tripId")
    public String tripId;
    @SerializedName("couponId")
    public String couponId;

    public GetRentPayCodeRequest(String userId, String tripId, String couponId) {
        this.userId = userId;
        this.tripId = tripId;
        this.couponId = couponId;
    }
}
