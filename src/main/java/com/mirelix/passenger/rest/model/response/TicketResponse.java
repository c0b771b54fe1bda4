/*
 * One coupon with a double value and an end time kept as the server's string.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 优惠券
 */
public class TicketResponse implements Serializable {

    @SerializedName("ticket_value")
    public double ticket_value;
    @SerializedName("end_time_str")
    public String end_time_str;
}
