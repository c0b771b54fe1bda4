// Stand-in for AMap's com.amap.api.location.AMapLocationClient (the real one reads the device's
// position): it reports the position given by the system property "passenger.location" ("lat,lng",
// default near the app's default map centre) and the city given by "passenger.city". Fixes are
// posted on the main looper: the first right after startLocation(), then one per option interval
// (1 s at least) until stopLocation(), or only one with setOnceLocation(true).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "passenger.location";
    public static final String CITY_PROPERTY = "passenger.city";
    public static final String DEFAULT_LOCATION = "39.0866,117.2039";
    public static final String DEFAULT_CITY = "天津市";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            // Each fix rereads the system property, so a test can move the device between fixes by
            // changing it. The real client reads the device's own position.
            lastLocation = currentLocation(option.isNeedAddress());
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(lastLocation);
            }
        }
    };

    public AMapLocationClient(Context context) {
        BitmapDescriptorFactory.init(context);
    }

    /** The position the settings give now; address and city are empty when no address is asked for. */
    private static AMapLocation currentLocation(boolean withAddress) {
        // A value without a comma, or with a part that is not a number, throws here on the main
        // looper. The real client would instead deliver a fix carrying an error code.
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        String city = withAddress ? System.getProperty(CITY_PROPERTY, DEFAULT_CITY) : "";
        String address = withAddress ? String.format(Locale.US, "%s (%.5f, %.5f)", city, lat, lng) : "";
        return new AMapLocation(lat, lng, city, address);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    /** The last fix this client reported, or null before the first. */
    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
