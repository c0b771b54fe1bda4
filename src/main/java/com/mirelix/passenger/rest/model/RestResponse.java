/*
 * Envelope carrying an error code and untyped data; Gson and fastjson annotations map the same
 * keys, so either parser can fill it.
 */
package com.mirelix.passenger.rest.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class RestResponse {

    /**
     * errorCode : 返回值
     * data : 返回值封装
     */

    @SerializedName("errorCode")
    @JSONField(name = "errorCode")
    public String mErrorCode;
    @SerializedName("data")
    @JSONField(name = "data")
    public Object mData;
}
