// Stand-in for AMap's com.amap.api.maps.CameraUpdate: a change of the camera, made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera after this change. Bounds are centred, and zoomed to fit when the size is known (256 px tiles). */
    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
        if (position != null) {
            return position;
        }
        if (bounds == null) {
            return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
        }
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        int w = (width > 0 ? width : viewWidth) - 2 * padding;
        int h = (height > 0 ? height : viewHeight) - 2 * padding;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        float fit = current.zoom;
        if (w > 0 && h > 0 && (lngSpan > 0 || latSpan > 0)) {
            double zw = lngSpan > 0 ? log2(w * 360.0 / (256 * lngSpan)) : 20;
            // Latitude span is fitted linearly here, without the Mercator stretch the real map
            // uses. Away from the equator, the fitted zoom can therefore differ from the real one.
            double zh = latSpan > 0 ? log2(h * 180.0 / (256 * latSpan)) : 20;
            fit = (float) Math.max(3, Math.min(20, Math.min(zw, zh)));
        }
        return new CameraPosition(centre, fit, current.tilt, current.bearing);
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
