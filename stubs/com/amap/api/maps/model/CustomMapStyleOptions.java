// Stand-in for AMap's com.amap.api.maps.model.CustomMapStyleOptions: a custom map style given by files.
package com.amap.api.maps.model;

/** The style only changes the drawing; the stand-in draws nothing. */
public final class CustomMapStyleOptions {

    public CustomMapStyleOptions setEnable(boolean enable) {
        return this;
    }

    public CustomMapStyleOptions setStyleDataPath(String path) {
        return this;
    }

    public CustomMapStyleOptions setStyleExtraPath(String path) {
        return this;
    }
}
