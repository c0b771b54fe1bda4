/*
 * Maps a recommendation record in which every field, state and createTime included, is a String,
 * so nothing is converted to a number on read.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendPerson implements Serializable {

    /**
     * userId : 233
     * mobile : 25
     * state : 0
     * createTime : 233
     * recommendPerson : 161
     * recommendDriver : 161
     */

    @SerializedName("userId")
    public String userId;
    @SerializedName("mobile")
    public String mobile;
    /**
     * state is a String here, so comparisons need equals rather than ==.
     */
    @SerializedName("state")
    public String state;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("recommendPerson")
    public String recommendPerson;
    @SerializedName("recommendDriver")
    public String recommendDriver;
}
