/*
 * Maps one trip with departure and arrival locations, customer and driver accounts, a payment
 * amount and times kept as Strings. Being Serializable it can be passed whole, and PersonalInfo
 * holds a list of these.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 行程
 */
public class Route implements Serializable {

    /**
     * departure : {"address":"xxx","lat":8,"lng":24}
     * arrival : {"address":"xxx","lat":16,"lng":48}
     * state : 3
     * customer : {"nickName":"xxx","mobile":"123654","header":"xxx","userId":"xxx"}
     * driver : {"nickName":"xxx","mobile":"456321","header":"xxx","userId":"xxx"}
     * payment : 12.0
     * tripId : 111
     * departure_time : 1471434826    20160817162026
     * arrival_time : 1471501880    20160818112440
     * paymentTime:"付款时间"
     */

    @SerializedName("departure")
    public LocationBean departure;
    @SerializedName("arrival")
    public LocationBean arrival;
    @SerializedName("state")
    public int state;
    @SerializedName("customer")
    public Account customer;
    @SerializedName("driver")
    public Account driver;
    @SerializedName("payment")
    public double payment;
    /**
     * trip_id and the two time keys are snake_case in JSON but camelCase in Java, while
     * paymentTime keeps one spelling.
     */
    @SerializedName("trip_id")
    public String tripId;
    /**
     * Times stay Strings, so any conversion to a date is left to callers.
     */
    @SerializedName("departure_time")
    public String departureTime;
    @SerializedName("arrival_time")
    public String arrivalTime;
    @SerializedName("paymentTime")
    public String paymentTime;
}
