// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch (the real one asks AMap's server):
// it names a point from its own coordinates, "<city> (lat, lng)", with the city from the system
// property "passenger.city" (default 天津市), and answers on the main looper with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    private static RegeocodeAddress addressOf(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        String city = System.getProperty("passenger.city", "天津市");
        String address = String.format(Locale.US, "%s (%.5f, %.5f)", city, point.getLatitude(), point.getLongitude());
        return new RegeocodeAddress(address, city);
    }

    /**
     * This search never fails: the listener always gets CODE_SUCCESS. AMap's search can instead
     * answer with an error code, for example when the network or the key fails.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(addressOf(query));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }
}
