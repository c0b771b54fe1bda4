/*
 * Body naming a member card for the given user; both strings are sent under userId and mCardId.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 待购会员卡
 */
public class CardInfoRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("mCardId")
    public String mCardId;

    public CardInfoRequest(String userId, String mCardId) {
        this.userId = userId;
        this.mCardId = mCardId;
    }
}
