/*
 * One operating area as sent by the server; select carries no annotation yet is not transient, so
 * Gson maps it under "select" too.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 运营区域
 */
public class AreaListData {

    @SerializedName("area_code")
    public String area_code;
    @SerializedName("area_name")
    public String area_name;
    @SerializedName("deposit_mode")
    public int deposit_mode;
    /**
     * UI only: the area shown as chosen.
     */
    public boolean select;
}
