/*
 * Body naming the user and the activity being shared; Gson omits either id when null.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 活动分享
 */
public class ShareActiveRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("activityId")
    public String activityId;
}
