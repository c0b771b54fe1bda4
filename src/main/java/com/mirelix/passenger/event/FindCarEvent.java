/*
 * Event carrying a car-finding status code and the car's map coordinate, both set once by the
 * constructor.
 */
package com.mirelix.passenger.event;

import com.amap.api.maps.model.LatLng;

/**
 * 寻车布局相关
 */
public class FindCarEvent {
    public int carStatus;    //寻车状态
    public LatLng carLatlng;

    public FindCarEvent(int carStatus, LatLng carLatlng) {
        this.carStatus = carStatus;
        this.carLatlng = carLatlng;
    }


}
