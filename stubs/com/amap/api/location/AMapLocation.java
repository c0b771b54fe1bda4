// Stand-in for AMap's com.amap.api.location.AMapLocation: a position fix with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private final String city;
    private final String address;

    public AMapLocation(double latitude, double longitude, String city, String address) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.city = city;
        this.address = address;
    }

    public int getErrorCode() {
        // Always 0 here; the real class reports a non-zero code when locating fails.
        return LOCATION_SUCCESS;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
