package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 活动
 */
public class Active implements Serializable {
    /**
     * activityId : 活动ID
     * activityName : 活动名称
     * activityStartTime : 活动开始时间
     * activityEndTime : 活动结束时间
     * type : 类型 1：年份 2：月份 3:日 4：周
     * statisDate : 活动开始时间-结束时间，例如：4.23-4.30 或者： 2.05-2.13
     * state : 状态 是否开始 0:未开始 1:已开始
     * issuer : 发布人
     * createTime : 创建时间
     * deleteUer : 删除人
     * activityImageShare: 分享图片地址
     * activityImage: 活动图片地址
     * activityLinkAddress: 活动链接地址
     */

    @SerializedName("activityId")
    public String activityId;
    @SerializedName("activityName")
    public String activityName;
    @SerializedName("activityStartTime")
    public String activityStartTime;
    @SerializedName("activityEndTime")
    public String activityEndTime;
    /**
     * Values 1 to 4 per the header; an absent key reads as 0, which matches none of them.
     */
    @SerializedName("type")
    public int type;
    /**
     * Display text for the range, kept as given; nothing here parses it.
     */
    @SerializedName("statisDate")
    public String statisDate;
    /**
     * An absent key reads as 0, the same as not started.
     */
    @SerializedName("state")
    public int state;
    @SerializedName("issuer")
    public String issuer;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("deleteUer")
    public String deleteUer;
    @SerializedName("activityImage")
    public String activityImage;
    @SerializedName("activityImageShare")
    public String activityImageShare;
    @SerializedName("activityLinkAddress")
    public String activityLinkAddress;

}
