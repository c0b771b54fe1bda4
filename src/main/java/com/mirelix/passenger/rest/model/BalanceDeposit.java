/*
 * Holds a balance-and-deposit reply that Gson fills by key; any key absent from the JSON leaves
 * its number at zero.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

public class BalanceDeposit {
    /**
     * deposit : 40
     * studentState : 1
     * balance : 12.5
     */

    @SerializedName("deposit")
    public double deposit;
    @SerializedName("studentState")
    public int studentState;
    @SerializedName("depositMode")
    public int depositMode;
    @SerializedName("balance")
    public double balance;
}
