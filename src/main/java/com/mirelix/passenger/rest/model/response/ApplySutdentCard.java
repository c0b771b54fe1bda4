/*
 * Gson-filled reply to a certification upload; errormsg carries the server's text alongside the
 * code.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a student certification upload; errorcode 0 accepted.
 */
public class ApplySutdentCard {

    @SerializedName("errorcode")
    public int errorcode;
    @SerializedName("errormsg")
    public String errormsg;
}
