/*
 * Generic response wrapper. errorCode stays text and data is typed as Object, so Gson yields maps,
 * lists, strings or doubles that callers must convert themselves.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A response read with an untyped data part.
 */
public class CommonRestBean {

    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("data")
    private Object data;

    public String getErrorCode() {
        return errorCode;
    }

    public Object getData() {
        return data;
    }
}
