// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeQuery: which point to name.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** The radius and coordinate type change nothing in the stand-in. */
public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
