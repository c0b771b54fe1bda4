/*
 * Body of a remote vehicle command, which Gson writes with each field under the JSON key named in
 * its annotation.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 远程控车; type 1 open/close, 3 find, 7 seat
 */
public class LongRangeControlRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("controllerId")
    public String controllerId;
    /**
     * Primitive ints are always written, so a command never goes out without type or state.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("state")
    public int state;

    public LongRangeControlRequest(String userId, String controllerId, int type, int state) {
        this.userId = userId;
        this.controllerId = controllerId;
        this.type = type;
        this.state = state;
    }
}
