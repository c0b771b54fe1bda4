package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

public class Certification {

    /**
     * "balance":,//余额
     * "name": "张三", //姓名
     * "mobile":"",  //手机号
     * rentNumber ： 2 ， //用户租赁次数
     * userId:12, //用户ID
     * authId : : 150"//蚂蚁金服ID
     * shareNumber ： 2 , //分享次数
     * nickName : "微信号",
     * "idCardType": "0",//证件类型
     * "idCardid": "12345",//证件号码
     * "idCardPic":"",//证件扫描件
     * "idCardState":3, // 认证状态 -1：未测试  0：正在认证审核 1：认证通过  2：认证失败 3：待提交
     * "platformCode": "AVT",  /车辆平台
     * "deposit":货币押金  //抵押物押金 车托
     */

    @SerializedName("balance")
    public double balance;
    @SerializedName("name")
    public String name;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("rentNumber")
    public int rentNumber;
    /**
     * Text even when the server sends a number; Gson keeps its digits.
     */
    @SerializedName("userId")
    public String userId;
    @SerializedName("authId")
    public String authId;
    @SerializedName("shareNumber")
    public int shareNumber;
    @SerializedName("nickName")
    public String nickName;

    /**
     * Gson parses numeric text such as the sample's "0" into this int; any other text fails the
     * parse.
     */
    @SerializedName("idCardType")
    public int idCardType;
    @SerializedName("idCardid")
    public String idCardid;
    @SerializedName("idCardPic")
    public String idCardPic;
    /**
     * An absent key reads as 0, under review, not -1, untested.
     */
    @SerializedName("idCardState")
    public int idCardState;
    @SerializedName("deposit")
    public double deposit;

    @SerializedName("platformCode")
    public String platformCode;
}
