// Stand-in for AMap's com.amap.api.maps.UiSettings: on-map controls and gestures. The stand-in map
// shows no controls and takes no gestures, so the settings change nothing.
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position) {
    }
}
