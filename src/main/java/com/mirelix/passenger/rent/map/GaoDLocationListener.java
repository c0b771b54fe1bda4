/*
 * Location listener for AMap updates; onLocationChanged does nothing with any update.
 */
package com.mirelix.passenger.rent.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public class GaoDLocationListener implements AMapLocationListener {

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }
}
