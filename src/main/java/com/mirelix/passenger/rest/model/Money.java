/*
 * Pairs a numeric money amount with a price description kept as plain text.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

public class Money {
    /**
     * money : 35.48
     * rentPrice:'2元/小时，30元/天'
     */

    @SerializedName("money")
    public double money;
    @SerializedName("rentPrice")
    public String rentPrice;
}
