package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

public class TradeLog {
    /**
     * tradeLogId:记录ID
     * tradeType ：交易类型(1.充值 2.提现 3.租车 4.还车退款 5.维修扣款)
     * money : 交易金额
     * tradeTime : 交易时间
     * payType：余额支付、支付宝、微信。
     * tradeState :0提交1成功2失败(1.充值/4.还车退款)
     * userId : 用户ID
     * couponId : 优惠券ID
     * thirdId : 第三方ID
     * operator : 操作管理员
     * info : 流水描述
     * balance:(我的余额)
     * goldMoney:(惠币)
     * accountId:(充值或者提现账号)
     */

    @SerializedName("tradeLogId")
    public String tradeLogId;
    /**
     * 1 to 5 per the header; an absent key reads as 0, none of them.
     */
    @SerializedName("tradeType")
    public int tradeType;
    @SerializedName("money")
    public double money;
    @SerializedName("tradeTime")
    public String tradeTime;
    /**
     * 0 submitted, 1 success, 2 failed, for types 1 and 4; an absent key also reads as 0,
     * submitted.
     */
    @SerializedName("tradeState")
    public int tradeState;
    @SerializedName("userId")
    public String userId;
    @SerializedName("couponId")
    public String couponId;
    @SerializedName("thirdId")
    public String thirdId;
    @SerializedName("operator")
    public String operator;
    @SerializedName("info")
    public String info;
    @SerializedName("payType")
    public String payType;
    @SerializedName("balance")
    public double balance;
    @SerializedName("goldMoney")
    public double goldMoney;
    @SerializedName("accountId")
    public String accountId;

}
