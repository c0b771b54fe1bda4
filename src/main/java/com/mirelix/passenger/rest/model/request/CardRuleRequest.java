/*
 * Has only the default constructor, so set mCardId before sending.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 会员卡规则
 */
public class CardRuleRequest {
    @SerializedName("mCardId")
    public String mCardId;
}
