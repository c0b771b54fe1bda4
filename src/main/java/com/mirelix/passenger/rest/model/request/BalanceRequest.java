/*
 * Balance top-up body. amount is a String, so it is serialized as JSON text, formatted exactly as
 * the caller passed it.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 余额充值
 */
public class BalanceRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("amount")
    public String amount;

    public BalanceRequest(String userId, String amount) {
        this.userId = userId;
        this.amount = amount;
    }
}
