/*
 * Nests an Account, a RentTripsResponse and lists of Coupon, PassengerInform and Route in one
 * reply; each part is null when its key is missing.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 个人信息页面数据整合
 */
public class PersonalInfo {

    @SerializedName("account")
    public Account account;
    @SerializedName("listRentTripsResponse")
    public RentTripsResponse listRentTripsResponse;
    @SerializedName("couponsList")
    public List<Coupon> couponsList;
    @SerializedName("informsList")
    public List<PassengerInform> informsList;
    @SerializedName("tripsList")
    public List<Route> tripsList;

}
