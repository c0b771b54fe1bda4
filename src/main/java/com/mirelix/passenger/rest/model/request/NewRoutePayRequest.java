/*
 * Body for paying a trip from the balance; callers set the public fields, and Gson omits any left
 * null.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 行程余额支付(含券)
 */
public class NewRoutePayRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("tripId")
    public String tripId;
    @SerializedName("ticketId")
    public String ticketId;
}
