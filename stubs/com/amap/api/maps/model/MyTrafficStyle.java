// Stand-in for AMap's com.amap.api.maps.model.MyTrafficStyle: traffic colours (the stand-in shows no traffic).
package com.amap.api.maps.model;

public final class MyTrafficStyle {
    public void setSmoothColor(int color) {
    }

    public void setSlowColor(int color) {
    }

    public void setCongestedColor(int color) {
    }

    public void setSeriousCongestedColor(int color) {
    }
}
