/*
 * Gson model whose single field binds to the JSON key userid.
 */
package com.mirelix.passenger;

import com.google.gson.annotations.SerializedName;

public class ComUserID {
    @SerializedName("userid")
    public String userid;
}
