/*
 * One parking point as sent by the server: centre, boundary string, radius and charge. It
 * implements Serializable, and selectView, unannotated and not transient, is still mapped by Gson
 * under its own name.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 停车点 (还车点)
 */
public class Park implements Serializable {

    @SerializedName("parkId")
    public String parkId;
    @SerializedName("parkName")
    public String parkName;
    @SerializedName("address")
    public String address;
    /**
     * Boundary, "lat,lng;lat,lng;..."
     */
    @SerializedName("parkPoints")
    public String parkPoints;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    /**
     * Radius in metres.
     */
    @SerializedName("parkDistance")
    public float parkDistance;
    /**
     * 0 free, 1 charged.
     */
    @SerializedName("ifCharge")
    public int ifCharge;
    /**
     * Read together with ifCharge, which marks whether the point charges at all.
     */
    @SerializedName("parkCharge")
    public double parkCharge;
    /**
     * UI only: 1 while selected in the list.
     */
    public int selectView;
}
