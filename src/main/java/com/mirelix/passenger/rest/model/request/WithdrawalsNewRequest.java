/*
 * Body for withdrawing balance to a card: the user, the card number, a name, the amount and the
 * password.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 余额提现
 */
public class WithdrawalsNewRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("name")
    public String name;
    /**
     * A boxed Double, so with Gson's default settings a null amount is left out of the JSON
     * instead of being sent as 0.
     */
    @SerializedName("money")
    public Double money;
    @SerializedName("password")
    public String password;

    public WithdrawalsNewRequest(String userId, String cardNo, String name, Double money, String password) {
        this.userId = userId;
        this.cardNo = cardNo;
        this.name = name;
        this.money = money;
        this.password = password;
    }
}
