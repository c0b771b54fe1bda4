/*
 * Gson model whose four string fields, username, mobile, avatar and allavatarfilename, map to JSON
 * keys of the same names.
 */
package com.mirelix.passenger.rest;

import com.google.gson.annotations.SerializedName;

public class BindUsers {
    @SerializedName("username")
    public String username;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName(value = "allavatarfilename")
    public String allavatarfilename;
}
