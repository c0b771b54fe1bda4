/*
 * Gson-filled description of a member card the user can buy; every field, face value and validity
 * included, arrives as a string and is kept as sent.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * A member card offered for sale.
 */
public class NoBuyCardData {

    @SerializedName("mCardId")
    public String mCardId;
    @SerializedName("mCardDesc")
    public String mCardDesc;
    @SerializedName("vaildPeriod")
    public String vaildPeriod;
    @SerializedName("cardinfoPic")
    public String cardinfoPic;
    @SerializedName("rules")
    public String rules;
    @SerializedName("faceValue")
    public String faceValue;
}
