/*
 * Body that switches a user to the given area code; both strings pass through the constructor
 * unchanged.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 切换运营区域
 */
public class AreaChangeRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("areaCode")
    public String areaCode;

    public AreaChangeRequest(String userId, String areaCode) {
        this.userId = userId;
        this.areaCode = areaCode;
    }
}
