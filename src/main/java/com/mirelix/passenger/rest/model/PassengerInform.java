/*
 * Maps one message record; being Serializable it can be passed whole, and PersonalInfo carries a
 * list of them.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PassengerInform implements Serializable {

    /**
     * inform_id : 消息编号
     * create_time : 消息生成时间
     * statis_date : 消息生成日期
     * type :消息类型  1：系统消息  2：推送消息
     * state: 是否已读，未读：0；已读：1
     * user_id : 接收消息用户
     * other_id :操作者
     */

    @SerializedName("inform_id")
    public String informId;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("statis_date")
    public String statisDate;
    @SerializedName("type")
    public int type;
    @SerializedName("state")
    public int state;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("other_id")
    public String otherId;
    @SerializedName("info")
    public String info;
    /**
     * Unlike createTime, which stays a String, dotime is read as a long, so a non-numeric value
     * for this key makes Gson reject the record.
     */
    @SerializedName("dotime")
    public long doTime;
}
