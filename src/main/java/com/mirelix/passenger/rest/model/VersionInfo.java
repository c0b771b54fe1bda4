/*
 * Holds the same version fields as VersionBean plus an int type, and is Serializable; VersionAllow
 * nests one beside its allowFlag.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VersionInfo implements Serializable {

    /**
     * versionCode : UD001_3
     * versionName : 3.0.3
     * description : ["升级说明","升级说明"]
     * url : 服务器地址
     * platform : android
     * type:
     * 版本更新的状态 1：强制更新  2:不强制
     */

    @SerializedName("versionCode")
    public String versionCode;
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("url")
    public String url;
    @SerializedName("platform")
    public String platform;
    /**
     * type defaults to zero when the key is absent, a value distinct from both listed codes.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("description")
    public List<String> description;
}
