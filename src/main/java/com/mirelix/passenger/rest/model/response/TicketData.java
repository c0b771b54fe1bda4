/*
 * Coupon wallet: size comes from the server as sent, not computed from ticketinfoList.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的优惠券包
 */
public class TicketData implements Serializable {

    @SerializedName("size")
    public int size;
    @SerializedName("ticketinfoList")
    public List<TicketResponse> ticketinfoList;
}
