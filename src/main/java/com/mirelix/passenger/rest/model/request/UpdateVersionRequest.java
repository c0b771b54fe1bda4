/*
 * Body for the version check: the user id and the version name, both sent as strings exactly as
 * the caller supplies them.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 版本检查: the installed version name
 */
public class UpdateVersionRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("version")
    public String version;

    public UpdateVersionRequest(String userId, String version) {
        this.userId = userId;
        this.version = version;
    }
}
