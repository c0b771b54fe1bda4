/*
 * Sets up an AMap and a location client for one host and turns their callbacks into
 * GaoDeMapListener calls. The constructor builds the location style, client and option, registers
 * this object for map and location events, takes the context as the listener, and then adjusts the
 * UI settings. startLocat starts the client and stopLocat destroys it. Each location result is
 * filtered, and on success it is written to GlobalContext before the listener hears of it. Marker,
 * info-window, map-click and map-stable events go to the listener when one is set.
 */
package com.mirelix.passenger.rent.map;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.mirelix.passenger.R;
import com.mirelix.passenger.support.GlobalContext;

public class InitMap implements  AMapLocationListener , AMap.OnMarkerClickListener , AMap.InfoWindowAdapter , AMapGestureListener , AMap.OnMapClickListener , AMap.OnInfoWindowClickListener{

    private MyLocationStyle myLocationStyle;

    private AMapLocationClient aMapLocationClient;

    private AMapLocationClientOption aMapLocationClientOption;

    private Context mContext;
    /**
     * Receives every forwarded callback; each forwarding method checks it for null first.
     */
    private GaoDeMapListener LISTENRE;

    private AMap aMap;

    public InitMap(Context context, AMap aMap) {
        this.aMap = aMap;
        this.mContext = context;
        initLocation();
        // The context must implement GaoDeMapListener, or this cast throws ClassCastException.
        setMapListener((GaoDeMapListener) context);
        initMap();
    }

    public void setMapListener(GaoDeMapListener mapListener) {
        LISTENRE = mapListener;
    }

    private void initMap(){
        if (null == aMap){
            return;
        }
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setScrollGesturesEnabled(true);
        aMap.setTrafficEnabled(false);
    }

    private void initLocation(){
        // isNUll must run first so that the style, client and option exist before they are
        // configured.
        isNUll();
        setLocatImg();
        myLocationStyle.myLocationType(5);
        myLocationStyle.strokeWidth(0);
        // Stroke and fill are transparent with zero width, so only the icon set in setLocatImg
        // marks the user's position.
        myLocationStyle.strokeColor(ContextCompat.getColor(mContext, R.color.transparent));
        myLocationStyle.radiusFillColor(ContextCompat.getColor(mContext, R.color.transparent));
        aMap.setMyLocationStyle(myLocationStyle);
        aMapLocationClient.setLocationListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setAMapGestureListener(this);
        aMap.setMyLocationEnabled(true);
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
    }

    public void startLocat(int minuteDiffTime){
        isNUll();
        // isNUll builds a new client if stopLocat has already destroyed the old one, so the
        // listener and option are given to it again.
        aMapLocationClient.setLocationListener(this);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        aMapLocationClient.startLocation();
    }

    /**
     * Destroys the client and sets it to null so that the next startLocat builds a fresh one
     * through isNUll; a second call does nothing.
     */
    public void stopLocat(){
        if (null != aMapLocationClient){
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
    }

    public void setLocatImg(){
        isNUll();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_me));
    }

    /**
     * Creates whichever of the style, client and option is missing; the client is built only when
     * a context is present.
     */
    private void isNUll(){
        if (null == myLocationStyle){
            myLocationStyle = new MyLocationStyle();
        }
        if (null == aMapLocationClient && null != mContext){
            aMapLocationClient = new AMapLocationClient(mContext);
        }
        if (null == aMapLocationClientOption){
            aMapLocationClientOption = new AMapLocationClientOption();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null == aMapLocation) {
            if (null != LISTENRE){
                LISTENRE.locatError();
            }
            return;
        }
        // Double.compare treats 0.0 and -0.0 as different, so this rejects a fix only when both
        // coordinates are exactly positive zero.
        if (Double.compare(0.00, aMapLocation.getLatitude()) == 0 && Double.compare(0.00, aMapLocation.getLongitude()) == 0) {
            if (null != LISTENRE){
                LISTENRE.locatError();
            }
            return;
        }
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            Log.e("location" , aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
            // The global user position changes only on success, and before the listener is called,
            // so the listener sees the new values.
            GlobalContext.USER_LAT = aMapLocation.getLatitude();
            GlobalContext.USER_LNG = aMapLocation.getLongitude();
            if (null != LISTENRE){
                LISTENRE.locatSuccess(aMapLocation);
            }
        } else {
            if (null != LISTENRE){
                LISTENRE.locatError();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (null != LISTENRE){
            return LISTENRE.MarkerClick(marker);
        }
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (null != LISTENRE){
            return LISTENRE.getInfoWindow(marker);
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * onMapStable is the only gesture callback passed to the listener; the tap, fling, scroll,
     * long-press and touch callbacks do nothing.
     */
    @Override
    /**
     *双击屏幕
     */
    public void onDoubleTap(float x, float y) {
    }

    @Override
    /**
     * 单击屏幕
     */
    public void onSingleTap(float x, float y) {
    }

    @Override
    public void onFling(float velocityX, float velocityY) {

    }

    @Override
    public void onScroll(float distanceX, float distanceY) {

    }

    @Override
    public void onLongPress(float x, float y) {

    }

    @Override
    public void onDown(float x, float y) {

    }

    @Override
    public void onUp(float x, float y) {

    }

    @Override
    /**
     * 手势监听
     */
    public void onMapStable() {
        if (null != LISTENRE){
            LISTENRE.onMapStable();
        }
    }

    @Override
    /**
     * AMap.OnMapClickListener
     */
    public void onMapClick(LatLng latLng) {
        // The tapped LatLng is dropped; the listener learns only that the map was clicked.
        if (null != LISTENRE){
            LISTENRE.onMapClick();
        }
    }

    @Override
    /**
     * 信息窗口点击
     */
    public void onInfoWindowClick(Marker marker) {
        if (null != LISTENRE){
            LISTENRE.onInfoWindowClick(marker);
        }
    }

}
