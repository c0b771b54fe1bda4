/*
 * Maps one store record with coordinates and the cars it holds; RentTrip carries one as its house
 * field.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Store implements Serializable {
    /**
     * house_id : 5744a344029f5a75a70deeff
     * adminId : 2
     * houseName : 网点 1
     * mobile : 手机号
     * lng : 87.623184
     * lat : 32.0603
     * snList :　//车辆信息
     */

    @SerializedName("house_id")
    public String house_id;
    @SerializedName("adminId")
    public String adminId;
    @SerializedName("houseName")
    public String houseName;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("lng")
    public double lng;
    @SerializedName("lat")
    public double lat;
    /**
     * The JSON key is snList but the Java field is carList, so search for carList in code.
     */
    @SerializedName("snList")
    public List<Car> carList;
}
