/*
 * Gson fills this sub-card from JSON; it implements Serializable because PayOneTripData holds one,
 * and serializing that object would fail on a field that is not Serializable.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One sub-card of a member card; mCardState "0" unused, "1" used, "2" expired.
 */
public class PdzResponseList implements Serializable {

    @SerializedName("mCardName")
    public String mCardName;
    @SerializedName("vaildPeriod")
    public String vaildPeriod;
    @SerializedName("mSubfv")
    public String mSubfv;
    @SerializedName("mSubCardId")
    public String mSubCardId;
    /**
     * Kept as a string, so compare it with "0", "1" or "2", not with ints.
     */
    @SerializedName("mCardState")
    public String mCardState;
    @SerializedName("ifGiftInsurance")
    public String ifGiftInsurance;
    /**
     * Expiry in epoch milliseconds.
     */
    @SerializedName("expireTimel")
    public long expireTimel;
}
