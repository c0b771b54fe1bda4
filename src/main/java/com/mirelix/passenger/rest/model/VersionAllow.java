package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * An absent allowFlag reads as false, which the header treats as a forced upgrade.
 */
public class VersionAllow {

    /**
     * allowFlag : false
     * //false 必须升级  true 需要循环显示
     * versionInfo : 新版本信息
     */

    @SerializedName("allowFlag")
    public boolean allowFlag;
    @SerializedName("versionInfo")
    public VersionInfo versionInfo;

}
