/*
 * Maps a pushed order message whose fields, money and coordinates included, all arrive as Strings,
 * so callers must parse any numbers themselves.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推送传递的信息
 */
public class OrderMessage {

    /**
     * orderNum :
     * driverNickname :
     * driverPhone :
     * driverID :
     * senderID :
     * tripID :
     * money :
     * lng :
     * lat :
     */

    @SerializedName("orderNum")
    public String orderNum;
    @SerializedName("driverNickname")
    public String driverNickname;
    @SerializedName("driverPhone")
    public String driverPhone;
    @SerializedName("driverID")
    public String driverID;
    @SerializedName("senderID")
    public String senderID;
    @SerializedName("tripID")
    public String tripID;
    @SerializedName("money")
    public String money;
    /**
     * Coordinates stay Strings here, unlike the doubles in Store, so numeric parsing and its
     * failures fall to the caller.
     */
    @SerializedName("lng")
    public String lng;
    @SerializedName("lat")
    public String lat;

}
