// Stand-in for AMap's com.amap.api.maps.AMapOptions: the constants the code passes.
package com.amap.api.maps;

public final class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;

    private AMapOptions() {
    }
}
