/*
 * Receives AMap location updates and does nothing with each one.
 */
package com.mirelix.passenger.rent.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public class MapLocationListener implements AMapLocationListener {

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }
}
