/*
 * Reports whether a location provider is switched on by asking the system LocationManager through
 * the application context.
 */
package com.mirelix.passenger.utils;

import android.content.Context;
import android.location.LocationManager;

import com.mirelix.passenger.support.GlobalContext;

public class GpsUtils {
    /**
     * @return true when satellite or network location is switched on
     */
    public static boolean isOPen() {
        LocationManager lm = (LocationManager) GlobalContext.getGlobalContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as off; either provider alone is enough.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
