/*
 * Payment signature fields read from JSON. Every field, timestamp included, is kept as a String
 * exactly as received.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付签名, copied into the WeChat PayReq.
 */
public class WXPay {

    @SerializedName("partnerid")
    public String partnerid;
    @SerializedName("prepayid")
    public String prepayid;
    @SerializedName("noncestr")
    public String noncestr;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("sign")
    public String sign;
}
