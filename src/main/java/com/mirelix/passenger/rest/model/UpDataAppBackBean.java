/*
 * Update-check response. Gson reads errorCode and the nested data object into DataBean, and
 * callers read both only through getters.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of RestService.getVersion: {"errorCode":"0","data":{"versionName","versionCode","url"}}.
 */
public class UpDataAppBackBean {

    @SerializedName("errorCode")
    private String errorCode;
    /**
     * Null when the response has no data key.
     */
    @SerializedName("data")
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * versionCode is a String like the other fields, so any numeric comparison needs parsing
     * first.
     */
    public static class DataBean {
        @SerializedName("versionName")
        private String versionName;
        @SerializedName("versionCode")
        private String versionCode;
        @SerializedName("url")
        private String url;

        public String getVersionName() {
            return versionName;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }
    }
}
