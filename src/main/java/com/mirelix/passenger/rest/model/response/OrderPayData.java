/*
 * Gson-filled payment details of a delivery order: a payQRcode string, the total with its goods
 * and delivery parts, the receiver's details and two times, every field kept as a string.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 配送订单的支付信息
 */
public class OrderPayData {

    @SerializedName("payQRcode")
    public String payQRcode;
    @SerializedName("feeSum")
    public String feeSum;
    @SerializedName("goodsFee")
    public String goodsFee;
    @SerializedName("deliFee")
    public String deliFee;
    @SerializedName("recAddr")
    public String recAddr;
    @SerializedName("recCustName")
    public String recCustName;
    @SerializedName("recMobile")
    public String recMobile;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("grapTime")
    public String grapTime;
}
