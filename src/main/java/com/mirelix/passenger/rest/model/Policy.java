/*
 * Maps a policy record whose Java names mostly copy the snake_case JSON keys, so code refers to
 * policy_guid or all_prem rather than camelCase names.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

public class Policy {

    /**
     * policy_guid : 799202017012205441300263176710
     *   policy_status_desc: 可以续保.续保已过期. 续保过期没有保单. 续保过期也没有保单
     *   1：通过 2：拒绝 9：订单进行中
     */

    @SerializedName("policy_guid")
    public String policy_guid;
    /**
     * state is an int while stateCode below is a String; they bind to separate keys and neither is
     * derived from the other.
     */
    @SerializedName("state")
    public int state;
    @SerializedName("policy_status_desc")
    public String policy_status_desc;
    @SerializedName("policyId")
    public String policyId;
    @SerializedName("order_guid")
    public String order_guid;
    @SerializedName("policy_ref")
    public String policy_ref;
    @SerializedName("all_prem")
    public double all_prem;
    @SerializedName("insured_name")
    public String insured_name;
    @SerializedName("insured_card_type")
    public int insured_card_type;
    @SerializedName("insured_card_number")
    public String insured_card_number;
    @SerializedName("insured_mobileNum")
    public String insured_mobileNum;
    @SerializedName("product_code")
    public String product_code;
    @SerializedName("duration_type")
    public String duration_type;
    @SerializedName("duration")
    public int duration;
    @SerializedName("pay_treatment_method")
    public String pay_treatment_method;
    @SerializedName("user_id")
    public String user_id;
    /**
     * state_code is the one snake_case key given a camelCase field name, so search for it as
     * stateCode.
     */
    @SerializedName("state_code")
    public String stateCode;
    @SerializedName("start_time")
    public String start_time;
    @SerializedName("end_time")
    public String end_time;

    /**
     * errdes is a plain String that stays null when the reply lacks it.
     */
    @SerializedName("errdes")
    public String errdes;
}
