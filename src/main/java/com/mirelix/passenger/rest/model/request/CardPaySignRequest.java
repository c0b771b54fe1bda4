/*
 * Body asking for a card payment signature. faceValue is a String, so the amount goes out as JSON
 * text in whatever format the caller passes.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 会员卡支付签名
 */
public class CardPaySignRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("mCardId")
    public String mCardId;
    @SerializedName("faceValue")
    public String faceValue;

    public CardPaySignRequest(String userId, String mCardId, String faceValue) {
        this.userId = userId;
        this.mCardId = mCardId;
        this.faceValue = faceValue;
    }
}
