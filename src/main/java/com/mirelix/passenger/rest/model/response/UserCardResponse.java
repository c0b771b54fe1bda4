/*
 * Gson-filled member card: ids, name, type and two picture URLs; remainAvail packs text and colour
 * into one string that a reader splits at the bar.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 会员卡; buyState 0 not bought, 1 bought.
 */
public class UserCardResponse {

    @SerializedName("buyState")
    public int buyState;
    @SerializedName("mCardId")
    public String mCardId;
    @SerializedName("mCardName")
    public String mCardName;
    @SerializedName("cardType")
    public String cardType;
    @SerializedName("cardNPpic")
    public String cardNPpic;
    @SerializedName("cardPpic")
    public String cardPpic;
    /**
     * "text|colour", e.g. "剩余3次|black".
     */
    @SerializedName("remainAvail")
    public String remainAvail;
}
