/*
 * Deposit payment body. deposit travels as a String while balance is a double, so the two amounts
 * appear differently in the JSON.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 押金充值签名; hasBalance 1 with the balance top-up, 0 without
 */
public class DepositRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("deposit")
    public String deposit;
    @SerializedName("hasBalance")
    public int hasBalance;
    @SerializedName("balance")
    public double balance;

    /**
     * balance is sent even when hasBalance is 0, because a double field always has a value.
     */
    public DepositRequest(String userId, String deposit, int hasBalance, double balance) {
        this.userId = userId;
        this.deposit = deposit;
        this.hasBalance = hasBalance;
        this.balance = balance;
    }
}
