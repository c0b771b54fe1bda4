/*
 * Query body for a bought member card's details. All three values, type included, are strings, and
 * Gson writes mCardId under that exact key.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 已购会员卡详情
 */
public class BuyCardInfoRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("type")
    public String type;
    @SerializedName("mCardId")
    public String mCardId;

    public BuyCardInfoRequest(String userId, String type, String mCardId) {
        this.userId = userId;
        this.type = type;
        this.mCardId = mCardId;
    }
}
