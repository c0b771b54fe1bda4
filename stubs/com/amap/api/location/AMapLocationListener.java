// Stand-in for AMap's com.amap.api.location.AMapLocationListener: hears each position fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
