// Stand-in for AMap's com.amap.api.maps.model.Marker: a marker kept by the stand-in AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private static int count;

    private final AMap map;
    private final String id;
    private final MarkerOptions options;
    private LatLng position;
    private boolean pinnedToScreen;
    private Object object;
    private boolean visible = true;
    private boolean infoWindowShown;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.position = options.getPosition();
        this.id = "Marker" + (++count);
    }

    public String getId() {
        return id;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** A marker pinned by setPositionByPixels reports the camera target: the stand-in has no screen projection. */
    public LatLng getPosition() {
        if (pinnedToScreen && map.getCameraPosition().target != null) {
            return map.getCameraPosition().target;
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pinnedToScreen = false;
    }

    public void setPositionByPixels(int x, int y) {
        pinnedToScreen = true;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Drawing only; the stand-in draws nothing. */
    public void setRotateAngle(float rotateAngle) {
    }

    /** Drawing order only; the stand-in draws nothing. */
    public void setToTop() {
    }

    public boolean isVisible() {
        return visible;
    }

    /** Builds the window through the map's InfoWindowAdapter, as the real map does. */
    public void showInfoWindow() {
        if (visible) {
            map.infoWindowFor(this);
            infoWindowShown = true;
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off its map; isVisible() is false from then on. */
    public void remove() {
        visible = false;
        infoWindowShown = false;
        map.removeMarker(this);
    }

    public void destroy() {
        remove();
    }
}
