/*
 * Callbacks that InitMap passes to its host: location success or failure, marker and info-window
 * events, map clicks, and the map settling.
 */
package com.mirelix.passenger.rent.map;

import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.Marker;

public interface GaoDeMapListener {

    void locatSuccess(AMapLocation aMapLocation);

    void locatError();

    boolean MarkerClick(Marker marker);

    View getInfoWindow(Marker marker);

    void onMapStable();

    void onMapClick();

    void onInfoWindowClick(Marker marker);
}
