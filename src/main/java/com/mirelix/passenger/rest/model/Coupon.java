/*
 * Carries one coupon record bound from JSON; it is Serializable so it can be passed whole, and
 * several Java field names differ from the snake_case keys they bind to.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable {

    /**
     * coupon_id :
     * create_time :
     * expiry_end_time :
     * expiry_start_time :
     * state :
     * 1可用,0禁用
     * statis_date :
     * type: 1:充值券 2:租车券 3:关注券
     * user_id
     */

    @SerializedName("coupon_id")
    public String couponId;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("expiry_end_time")
    public String expiryEndTime;
    @SerializedName("expiry_start_time")
    public String expiryStartTime;
    @SerializedName("state")
    public int state;
    @SerializedName("statis_date")
    public String statisDate;
    /**
     * Unlike its neighbours, this field keeps the JSON key's snake_case spelling as its Java name,
     * so code reads it as user_id.
     */
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("money")
    public double money;
    @SerializedName("type")
    public int type;
    @SerializedName("inform")
    public String inform;
    @SerializedName("trip_id")
    public String tripId;
}
