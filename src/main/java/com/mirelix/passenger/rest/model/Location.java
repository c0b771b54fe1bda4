/*
 * Serializable position with string longitude and latitude, plus optional city, province, time and
 * location type.
 */
package com.mirelix.passenger.rest.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class Location implements Serializable {
    public String longitude;
    public String latitude;
    @Nullable
    public String city;
    @Nullable
    public String province;
    @Nullable
    public String time;
    @Nullable
    public String locType;
}
