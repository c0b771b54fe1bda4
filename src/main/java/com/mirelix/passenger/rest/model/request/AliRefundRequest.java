/*
 * Request body for a deposit refund. The constructor only assigns, so a null argument is left out
 * of the JSON under Gson's defaults.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 押金退款 to an Alipay account
 */
public class AliRefundRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("account")
    public String account;
    @SerializedName("name")
    public String name;

    public AliRefundRequest(String userId, String account, String name) {
        this.userId = userId;
        this.account = account;
        this.name = name;
    }
}
