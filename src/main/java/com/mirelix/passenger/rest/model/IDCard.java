/*
 * Maps a reply made of an error number and a message; an absent errNum reads as zero.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

public class IDCard {

    /**
     * errNum : 0
     * retMsg : 请求成功
     */

    @SerializedName("errNum")
    public int errNum;
    @SerializedName("retMsg")
    public String retMsg;
}
