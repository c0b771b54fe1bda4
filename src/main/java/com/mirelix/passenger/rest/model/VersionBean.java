/*
 * Maps a version record with code and name as Strings, a url, a platform and description lines.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionBean {

    /**
     * versionCode : UD001_3
     * versionName :3.0.3
     * description : ["升级说明","升级说明"]
     * url : 服务器地址
     * platform : android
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
     * description arrives as a JSON array of strings; a missing key leaves it null rather than
     * empty.
     */
    @SerializedName("description")
    public List<String> description;
}
