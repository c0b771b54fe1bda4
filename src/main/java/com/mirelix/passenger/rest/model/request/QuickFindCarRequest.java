/*
 * One-field body whose string is sent unchanged, so joining and ordering the names is left to the
 * caller.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 蓝牙快速找车: the scanned names, comma separated
 */
public class QuickFindCarRequest {
    @SerializedName("bleNames")
    public String bleNames;

    public QuickFindCarRequest(String bleNames) {
        this.bleNames = bleNames;
    }
}
