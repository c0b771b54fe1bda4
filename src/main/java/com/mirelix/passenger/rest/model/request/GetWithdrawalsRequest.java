/*
 * Withdrawal body with five keys, each value assigned unchanged by the constructor.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐奖励提现
 */
public class GetWithdrawalsRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("name")
    public String name;
    @SerializedName("cardNo")
    public String cardNo;
    /**
     * A boxed Double, so a null money is omitted from the JSON under Gson's defaults rather than
     * sent as 0.
     */
    @SerializedName("money")
    public Double money;
    @SerializedName("password")
    public String password;

    public GetWithdrawalsRequest(String userId, String name, String cardNo, Double money, String password) {
        this.userId = userId;
        this.name = name;
        this.cardNo = cardNo;
        this.money = money;
        this.password = password;
    }
}
