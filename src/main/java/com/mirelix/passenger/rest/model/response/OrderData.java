/*
 * Gson-filled list of delivery orders; each OrderList entry holds the order's id, time, fees, both
 * parties' addresses and contacts, and its state, all as strings.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 配送订单列表
 */
public class OrderData {

    /**
     * Null, not empty, when the key is absent from the reply.
     */
    @SerializedName("orderList")
    public List<OrderList> orderList;

    /**
     * state "0" waiting, "1" taken, "2" delivered.
     */
    public static class OrderList {
        @SerializedName("orderId")
        public String orderId;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("goodsFee")
        public String goodsFee;
        @SerializedName("empDeliFee")
        public String empDeliFee;
        @SerializedName("sendAddr")
        public String sendAddr;
        @SerializedName("sendCustName")
        public String sendCustName;
        @SerializedName("sendMobile")
        public String sendMobile;
        @SerializedName("recAddr")
        public String recAddr;
        @SerializedName("recCustName")
        public String recCustName;
        @SerializedName("recMobile")
        public String recMobile;
        /**
         * A string, so compare with "0", "1" or "2" rather than ints.
         */
        @SerializedName("state")
        public String state;
    }
}
