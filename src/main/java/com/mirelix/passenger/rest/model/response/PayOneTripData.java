/*
 * Gson-filled trip awaiting payment: rent, park charge and total as doubles plus two int insurance
 * flags. It, TicketInfo and PdzResponseList all implement Serializable, since Java serialization
 * of the trip would fail on any field whose type does not.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.passenger.rest.model.request.PdzResponseList;

import java.io.Serializable;

/**
 * A finished trip to pay, with the coupon (info) or member card (cardUserPDZinfo) applied to it.
 */
public class PayOneTripData implements Serializable {

    @SerializedName("rentTime")
    public String rentTime;
    @SerializedName("plateNumber")
    public String plateNumber;
    @SerializedName("servMobile")
    public String servMobile;
    @SerializedName("controllerId")
    public String controllerId;
    @SerializedName("paymentRent")
    public double paymentRent;
    @SerializedName("paymentParkcharge")
    public double paymentParkcharge;
    @SerializedName("paymentTotal")
    public double paymentTotal;
    @SerializedName("isIsured")
    public int isIsured;
    @SerializedName("isBuyIsurance")
    public int isBuyIsurance;
    /**
     * Null when the reply has no coupon; check before reading ticketValue.
     */
    @SerializedName("info")
    public TicketInfo info;
    /**
     * Null when the key is absent, like info.
     */
    @SerializedName("cardUserPDZinfo")
    public PdzResponseList cardUserPDZinfo;

    public static class TicketInfo implements Serializable {
        @SerializedName("ticketValue")
        public double ticketValue;
    }
}
