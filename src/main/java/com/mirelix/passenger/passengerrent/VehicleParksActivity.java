/*
 * Shows the parks passed in the intent both as a list and as markers with shaded areas on a map,
 * and keeps the two selections in step. onCreate reads the parks, builds the list adapter, then
 * draws each park either as a polygon parsed from its parkPoints string or, when that string is
 * empty, as a square around its centre sized by parkDistance, and finally fits the camera around
 * the collected points. A tap on a list row or a marker highlights the same park in both places
 * through carParkListMsg and carParkMarker, and a map tap clears the highlight. A location client
 * refreshes userLatlng every five seconds for the locate-me button.
 */
package com.mirelix.passenger.passengerrent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerperinfo.adapter.ParkListAdapter;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.BitmapUtils;
import com.mirelix.passenger.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleParksActivity extends ActivityBase implements AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Set only by the location listener after a fix with error code 0; null until then.
     */
    private LatLng userLatlng;
    private AMap aMap;
    private AMapLocationClientOption mapLocationClientOption;
    /**
     * Filled from the intent extra "SelectCar", or from "SelectTrip" when that is absent; stays
     * null if neither is present.
     */
    private List<Park> mParks = null;

    /**
     * Markers in the order parks were drawn; onMarkerClick uses a marker's index here as the
     * adapter position, which holds because both follow mParks order.
     */
    private ArrayList<Marker> carParkMarker = new ArrayList<>();
    /**
     * Looks up a park's marker by parkId for list taps; a repeated parkId keeps only the last
     * marker put.
     */
    private Map<String, Marker> carParkListMsg = new HashMap<>();
    /**
     * Filled squares and dotted outlines made by drawParkRange; polygons from drawParkerRange are
     * not stored here.
     */
    private ArrayList<Polygon> carParkPolygon = new ArrayList<>();
    private ArrayList<Polyline> carParkPolyline = new ArrayList<>();

    @BindView(R.id.parks_map)
    MapView parkMap;
    @BindView(R.id.parks_list)
    RecyclerView parksList;

    private ParkListAdapter adapter;
    /**
     * Pixel size that drawParkRange scales the reset marker icon to.
     */
    private int iconSize;
    private int iconSizeBig;
    /**
     * The highlighted marker; its icon is put back to the plain blue or red one when another park
     * is chosen or the map is tapped.
     */
    private Marker selectParkMarker;

    /**
     * Points the camera is fitted to; created before the draw loop because both draw methods
     * append to it.
     */
    private List<LatLng> routeLatlngs;
    private AMapLocationClient mapLocationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehiceparks_activity);
        ButterKnife.bind(this);
        // The MapView must receive onCreate with the saved state before InitMap calls getMap.
        parkMap.onCreate(savedInstanceState);
        initToolbar("停车场");
        InitMap();
        mParks = (List<Park>) getIntent().getSerializableExtra("SelectCar");
        if (mParks == null)
            mParks = (List<Park>) getIntent().getSerializableExtra("SelectTrip");
        InitParkList();
        //画在可用的范围
        if (mParks != null) {
            routeLatlngs = new ArrayList<>();
            for (Park park : mParks) {
                // An empty parkPoints string selects the square-area drawing; otherwise the
                // polygon is parsed from parkPoints.
                if (TextUtils.isEmpty(park.parkPoints)) {
                    olddrawParkCarMarker(park);
                } else {
                    drawParkerRange(park);
                }
            }
            // userLatlng is set in the listener callback, so it is included only if a fix has
            // already arrived at this point.
            if (userLatlng != null) {
                routeLatlngs.add(userLatlng);
            }
            // Runs after every park is drawn, so it replaces the per-park camera moves made inside
            // drawParkRange.
            MapUtils.moveBoundTop(routeLatlngs, aMap, 0.1f, 0.1f);
        }
    }

    private void InitMap() {
        aMap = parkMap.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        // Both sizes are read as pixels from dimension resources and truncated to int.
        iconSize = (int) getResources().getDimension(R.dimen.map_icon_size_big);
        iconSizeBig = (int) getResources().getDimension(R.dimen.map_icon_size_big_big);
        // initMapStyle also creates and starts the location client.
        initMapStyle();
    }

    private void InitParkList() {
        if (mParks != null) {
            adapter = new ParkListAdapter(R.layout.park_list_item_layout, mParks, this);
        } else {
            adapter = new ParkListAdapter(R.layout.park_list_item_layout, null, this);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        parksList.setLayoutManager(layoutManager);
        parksList.setAdapter(adapter);
        // A row tap flags the row, greys the tapped view, swaps the icon of the marker found by
        // parkId and pans the map to that park.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Park park = (Park) adapter.getItem(position);
                // Runs before the colour is set, because it clears every row's flag and refreshes
                // the list.
                changeUiState(position);
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
                onChangeParkState(carParkListMsg.get(park.parkId));
                moveParkToCenter(park);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates and releases the client; initLocation is reached only from onCreate.
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();
            mapLocationClient.onDestroy();
        }
    }

    private void initMapStyle() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//去除缩放控件
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(5);
        locationStyle.anchor(0.5f, 0.5f);
        // Zero stroke width and a fill colour of 0, which is fully transparent, hide the accuracy
        // circle around the location icon.
        locationStyle.strokeWidth(0);
        locationStyle.radiusFillColor(0);
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_me));
        aMap.setMyLocationStyle(locationStyle);
        initLocation();
    }

    private void initLocation() {
        //初始化client
        mapLocationClient = new AMapLocationClient(this);
        mapLocationClient.setLocationListener(locationListener);
        //设置定位参数
        mapLocationClientOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mapLocationClientOption.setInterval(5000);
        // 设置返回地址信息
        mapLocationClientOption.setNeedAddress(true);
        //设置是否允许模拟位置
        mapLocationClientOption.setMockEnable(true);
        // 给定位客户端对象设置定位参数
        mapLocationClient.setLocationOption(mapLocationClientOption);
        // Fixes are delivered to locationListener, which only updates userLatlng.
        mapLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView needs each activity lifecycle call passed on, as done here and in the
        // methods below.
        parkMap.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        parkMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        parkMap.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        parkMap.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        parkMap.onSaveInstanceState(outstate);
    }

    /**
     * Expects a non-null marker; markers that carry no Park object are ignored.
     */
    private void onChangeParkState(Marker marker) {
        if (marker.getObject() != null) {
            Park nowPark = (Park) marker.getObject();
            // Restores the previous selection first: ifCharge 0 gives the blue icon, any other
            // value the red one.
            if (selectParkMarker != null) {
                Park park = (Park) selectParkMarker.getObject();
                if (park.ifCharge == 0) {
                    selectParkMarker.setIcon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.park_pay_blue));
                } else {
                    selectParkMarker.setIcon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.park_pay_red));
                }
            }
            // The new selection gets the selected free icon when ifCharge is 0, otherwise the
            // selected paid icon.
            if (nowPark.ifCharge == 0) {
                marker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.select_free_park_img));
            } else {
                marker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.select_pay_park_img));
            }
            selectParkMarker = marker;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only park markers react; the index in carParkMarker doubles as the list position.
        if (carParkMarker.contains(marker)) {
            onChangeParkState(marker);
            changeUiState(carParkMarker.indexOf(marker));
            moveParkToCenter((Park) marker.getObject());
            parksList.scrollToPosition(carParkMarker.indexOf(marker));
        }
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }

    /**
     * 移动到地图中心
     */
    private void moveParkToCenter(Park park) {
        LatLng latlng = new LatLng(park.lat, park.lng);
        aMap.animateCamera(CameraUpdateFactory.newLatLng(latlng));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Resets the icon but keeps selectParkMarker, so the next selection resets it again before
        // highlighting.
        if (selectParkMarker != null) {
            Park park = (Park) selectParkMarker.getObject();
            if (park.ifCharge == 0) {
                selectParkMarker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.park_pay_blue));
            } else {
                selectParkMarker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.park_pay_red));
            }
        }
        CleanUiState();
    }

    @OnClick(R.id.parks_location_img)
    public void onLocationMe() {
        if (userLatlng != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLng(userLatlng));
        }
    }

    private void changeUiState(int position) {
        // Clears every row and refreshes the whole list, then flags only the chosen row by setting
        // selectView to 1.
        CleanUiState();
        Park park = adapter.getData().get(position);
        park.selectView = 1;
        adapter.notifyItemChanged(position);
    }

    private void CleanUiState() {
        for (Park park : adapter.getData()) {
            park.selectView = 0;
        }
        adapter.notifyDataSetChanged();
    }

    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            //可在其中解析amapLocation获取相应内容。
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                userLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            } else {
                //输出错误码和错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    };

    /**
     * 画出可停车的区域
     */
    public void drawParkerRange(Park park) {
        if (park != null) {
            // The icon is built before the empty check, so the bitmap is made even when the method
            // returns early.
            Bitmap bitmap = MapUtils.DrawParkNewMarker(this, park);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            PolygonOptions parkOption = new PolygonOptions();
            if (TextUtils.isEmpty(park.parkPoints)) {
                return;
            }
            // parkPoints 格式: "lat,lng;lat,lng;..."
            String parkPoints = park.parkPoints;
            // For "31.2,121.4;31.3,121.5" this adds two vertices; a string without ';' adds none,
            // entries without exactly two comma parts are skipped, and a non-numeric part makes
            // Double.valueOf throw NumberFormatException.
            if (parkPoints.contains(";")) {
                String[] splitList = parkPoints.split(";");
                if (splitList.length > 0) {
                    for (int i = 0; i < splitList.length; i++) {
                        String latlng = splitList[i];
                        if (!TextUtils.isEmpty(latlng) && latlng.contains(",")) {
                            String[] subLatlng = latlng.split(",");
                            if (subLatlng.length == 2) {
                                double parkLat = Double.valueOf(subLatlng[0]);
                                double parkLng = Double.valueOf(subLatlng[1]);
                                LatLng parkLatlng = new LatLng(parkLat, parkLng);
                                parkOption.add(parkLatlng);
                            }
                        }
                    }
                }
            }
            parkOption.getPoints();
            LatLng parkPoint = new LatLng(park.lat, park.lng);
            park.lat = parkPoint.latitude;
            park.lng = parkPoint.longitude;
            Marker marker = null;
            // Free parks centre the icon on the point with anchor (0.5, 0.5) and fill blue; paid
            // parks use anchor (0.5, 0.79) and fill red.
            if (park.ifCharge == 0) {
                marker = aMap.addMarker(new MarkerOptions()
                        .draggable(false)
                        .icon(bitmapDescriptor)
                        .anchor(0.5f, 0.5f)
                        .position(parkPoint).setFlat(true));
                parkOption.fillColor(ContextCompat.getColor(this, R.color.blue_light))
                        .strokeColor(ContextCompat.getColor(this, R.color.blue_stroke))
                        .strokeWidth(0);
            } else {
                marker = aMap.addMarker(new MarkerOptions()
                        .draggable(false)
                        .icon(bitmapDescriptor)
                        .anchor(0.5f, 0.79f)
                        .position(parkPoint).setFlat(true));
                parkOption.fillColor(ContextCompat.getColor(this, R.color.red_light))
                        .strokeColor(ContextCompat.getColor(this, R.color.red_stroke))
                        .strokeWidth(0);
            }
            // The Park is attached so the click handlers can read its fee type and position back
            // from the marker.
            marker.setObject(park);
            aMap.addPolygon(parkOption);
            // Registers the centre for camera fitting and the marker for list and map selection,
            // in mParks order.
            routeLatlngs.add(parkPoint);
            carParkListMsg.put(park.parkId, marker);
            carParkMarker.add(marker);
        }
    }

    private void olddrawParkCarMarker(Park park) {
        Marker carParkMark;
        if (park == null) {
            return;
        }
        LatLng latLng = new LatLng(park.lat, park.lng);
        // Returning here leaves the park with no marker, so later marker indices no longer match
        // list positions.
        if (aMap == null) {
            return;
        }
        // The square area is drawn before the marker is added.
        drawParkRange(park);
        Bitmap bitmap = MapUtils.DrawParkNewMarker(this, park);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        // Both branches use the same options; only the icon bitmap differs by park.
        if (park.ifCharge == 0) {
            carParkMark = aMap.addMarker(new MarkerOptions()
                    .draggable(false)
                    .icon(bitmapDescriptor)
                    .anchor(0.5f, 0.5f)
                    .position(latLng).setFlat(true));
        } else {
            carParkMark = aMap.addMarker(new MarkerOptions()
                    .draggable(false)
                    .icon(bitmapDescriptor)
                    .anchor(0.5f, 0.5f)
                    .position(latLng).setFlat(true));
        }
        carParkMark.setObject(park);
        carParkListMsg.put(park.parkId, carParkMark);
        carParkMarker.add(carParkMark);
        routeLatlngs.add(new LatLng(park.lat, park.lng));
    }

    // 以停车点为中心，按 parkDistance 画出方形范围
    private void drawParkRange(Park park) {
        ArrayList<LatLng> parkLatlngs = new ArrayList<>();
        LatLng parkLatLng = new LatLng(park.lat, park.lng);
        if (aMap == null) {
            return;
        }
        // Each corner uses parkDistance divided by 1000 (a parkDistance of 500 gives 0.5) with one
        // of the angles 45, 135, 225 and 315, in the order named NE, SE, SW, NW.
        LatLng northEast = MapUtils.getLatlng(park.parkDistance / 1000.0f, parkLatLng, 45);
        LatLng southEast = MapUtils.getLatlng(park.parkDistance / 1000.0f, parkLatLng, 135);
        LatLng southWest = MapUtils.getLatlng(park.parkDistance / 1000.0f, parkLatLng, 225);
        LatLng northWest = MapUtils.getLatlng(park.parkDistance / 1000.0f, parkLatLng, 315);
        parkLatlngs.add(northEast);
        parkLatlngs.add(southEast);
        parkLatlngs.add(southWest);
        parkLatlngs.add(northWest);
        if (park.ifCharge == 0) {
            Polygon polygon = aMap.addPolygon(new PolygonOptions()
                    .add(northEast, southEast, southWest, northWest)
                    .fillColor(getResources().getColor(R.color.blue_light))
                    .strokeWidth(0));
            carParkPolygon.add(polygon);
            // The outline repeats northEast at the end because a polyline is not closed on its
            // own.
            Polyline polyline = aMap.addPolyline((new PolylineOptions())
                    .add(northEast, southEast, southWest, northWest, northEast)
                    .color(getResources().getColor(R.color.blue_stroke)).width(8).setDottedLine(true));
            carParkPolyline.add(polyline);
            // Any currently selected marker is reset to the plain icon of this park's colour,
            // scaled to iconSize square.
            if (selectParkMarker != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.mipmap.park_pay_blue);
                selectParkMarker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(BitmapUtils.zoomBitmap(bitmap, iconSize, iconSize)));
            }
        } else {
            Polygon polygon = aMap.addPolygon(new PolygonOptions()
                    .add(northEast, southEast, southWest, northWest)
                    .fillColor(getResources().getColor(R.color.red_light))
                    .strokeWidth(0));
            carParkPolygon.add(polygon);

            Polyline polyline = aMap.addPolyline((new PolylineOptions()).add(northEast, southEast, southWest, northWest, northEast)
                    .color(getResources().getColor(R.color.red_stroke)).width(8).setDottedLine(true));
            carParkPolyline.add(polyline);
            if (selectParkMarker != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.mipmap.park_pay_red);
                selectParkMarker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(BitmapUtils.zoomBitmap(bitmap, iconSize, iconSize)));
            }
        }
        // Fits the camera to this one square; onCreate moves it again around all parks after the
        // loop.
        MapUtils.moveBoundTop(parkLatlngs, aMap, 0.3f, 0.45f);
    }

}
