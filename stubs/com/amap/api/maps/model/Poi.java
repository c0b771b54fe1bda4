// Stand-in for AMap's com.amap.api.maps.model.Poi: a named place (the callers only build it).
package com.amap.api.maps.model;

public final class Poi {
    /**
     * All three arguments are dropped here. AMap's Poi keeps them and returns them from getName,
     * getCoordinate and getPoiId.
     */
    public Poi(String name, LatLng coordinate, String poiId) {
    }
}
