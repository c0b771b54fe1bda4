package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

public class Withdrawals {

    /**
     * logId:  流水ID
     * userId : 用户ID
     * name : 账户名
     * bankCardNo : 银行卡号
     * state : -1 拒绝  0提交 1通过
     * applyTime : 申请时间
     * auditor : 审核人
     * auditPassTime : 审核时间
     * state： -1 申请取消  0提交 1通过  ,充值券id (满30-20)
     * info : 提现金额 XX.XX
     */

    @SerializedName("logId")
    public String logId;
    @SerializedName("userId")
    public String userId;
    @SerializedName("name")
    public String name;
    @SerializedName("bankCardNo")
    public String bankCardNo;
    /**
     * -1, 0 or 1 per the header; an absent key also reads as 0, submitted.
     */
    @SerializedName("state")
    public int state;
    @SerializedName("applyTime")
    public String applyTime;
    @SerializedName("auditor")
    public String auditor;
    @SerializedName("auditPassTime")
    public String auditPassTime;
    @SerializedName("info")
    public String info;
    /**
     * The amount as a double, separate from the text in info.
     */
    @SerializedName("money")
    public double money;

}
