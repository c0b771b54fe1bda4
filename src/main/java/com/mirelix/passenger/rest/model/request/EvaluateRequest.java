/*
 * Trip rating body. The constructor assigns without checking, so a rating outside the stated range
 * is sent as given.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 行程评价; rating 1..5
 */
public class EvaluateRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("tripId")
    public String tripId;
    @SerializedName("rating")
    public int rating;
    /**
     * A null content is left out of the JSON under Gson's defaults.
     */
    @SerializedName("content")
    public String content;

    public EvaluateRequest(String userId, String tripId, int rating, String content) {
        this.userId = userId;
        this.tripId = tripId;
        this.rating = rating;
        this.content = content;
    }
}
