/*
 * Runs the passenger car-rental map screen, from finding a nearby car through renting it to
 * returning it. At start it logs in, asks the server for the user's latest rent trip, and sets
 * `status` from it, which picks the UI and overlays. While idle, the first location fix loads
 * nearby cars as tappable markers. Tapping one opens a panel whose rent button checks balance and
 * deposit, requests the rent, saves the vehicle credentials in SpUtils, and starts a 5-second
 * tracker poll that moves the rented-car marker. Tapping that marker opens BlueControlActivity,
 * and a long press on return asks the server to end the trip. Every map redraw relies on clearing
 * `aMap` together with `carMarkerList` and `carLatLngs`.
 */
package com.mirelix.passenger.rent;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.BlueTooth.BlueControlActivity;
import com.mirelix.passenger.BlueTooth.BlueToothService;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.R;
import com.mirelix.passenger.beans.BoDaoLocation;
import com.mirelix.passenger.beans.VehicleToken;
import com.mirelix.passenger.calltaxi.CallTaxiActivity;
import com.mirelix.passenger.enums.StuMode;
import com.mirelix.passenger.event.DisBtEvent;
import com.mirelix.passenger.event.LogoutEvent;
import com.mirelix.passenger.event.ToMainUIEvent;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.passengerperinfo.PersonalInfoActivity;
import com.mirelix.passenger.passengerrent.RentPayMoneyActivity;
import com.mirelix.passenger.rent.recharge.BalanceActivity;
import com.mirelix.passenger.rent.recharge.RechargeDepositActivity;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.BalanceDeposit;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.CommonRestBean;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.Store;
import com.mirelix.passenger.rest.model.VersionBean;
import com.mirelix.passenger.rest.model.request.GetRentState;
import com.mirelix.passenger.rest.model.response.GetRentStateResponse;
import com.mirelix.passenger.rest.model.response.LiveLocationBean;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.BaseUtils;
import com.mirelix.passenger.utils.BitmapUtils;
import com.mirelix.passenger.utils.DateUtils;
import com.mirelix.passenger.utils.GpsCorrect;
import com.mirelix.passenger.utils.LocalStorage;
import com.mirelix.passenger.utils.LogUtils;
import com.mirelix.passenger.utils.MapUtils;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.SessionUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers itself for location fixes, marker and map clicks, info windows and
 * orientation events, so every one of those callbacks arrives on this instance and shares its
 * fields.
 */
public class RentMainActivity extends ActivityBase implements AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, SensorEventListener, AMap.OnMapClickListener {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.activity_rent_main)
    RelativeLayout popParent;
    @BindView(R.id.to_user_info)
    ImageView toUserInfo;
    @BindView(R.id.manager_info_layout)
    LinearLayout managerInfo;
    @BindView(R.id.car_img)
    ImageView carImg;
    @BindView(R.id.plate_num_txt)
    TextView plateNum;
    @BindView(R.id.timer_txt)
    TextView timer;
    @BindView(R.id.return_car_layout)
    LinearLayout returnCarLayout;
    @BindView(R.id.wait_reply_btn)
    Button waitReply;
    @BindView(R.id.refresh_car_img)
    ImageView refreshCar;
    @BindView(R.id.refresh_location_img)
    ImageView refreshLocation;
    @BindView(R.id.read_me_layout)
    ScrollView readMe;
    @BindView(R.id.car_message_layout)
    LinearLayout carMessageLayout;
    @BindView(R.id.car_img_pop)
    ImageView carImgPop;
    @BindView(R.id.money_txt)
    TextView moneyText;
    @BindView(R.id.plate_num_txt_pop)
    TextView plateNumText;
    @BindView(R.id.rent_btn)
    TextView rentBtn;
    @BindView(R.id.more_txt)
    TextView moreText;
    /**
     * `status` always holds one of these values. checkUiState maps the server trip states 0, 1, 2
     * and 4 onto them, and getInfoWindow and the location callbacks branch on them.
     */
    private final int ORIGINAL = 0;
    private final int RIDING = 1;
    private final int WAIT_REPLY = 2;
    private final int TO_PAY_MONEY = 4;
    private String BoDaoID;
    private User mUser;
    private Car car;
    private String tripId;
    private PopupWindow popupWindow;
    private Unbinder unbinder;
    private AMapLocationClientOption mapLocationClientOption;
    private AMapLocationClient mapLocationClient;
    /**
     * Starts true and is set to false only by fromOriginalToRiding. Until then, taps on the
     * rented-car marker or its info window do nothing.
     */
    private boolean checkTripState = true;
    private String TAG = CallTaxiActivity.class.getSimpleName();
    /**
     * Time of the last tap on a nearby-car marker. onMapClick ignores map taps within 1000 ms of
     * it, so the panel that the same touch just opened is not hidden again.
     */
    private long currentClickTime = 0;
    private StartVehicleBroadCast startVehicleBroadCast = new StartVehicleBroadCast();

    private SensorManager sensorManager;
    private Sensor sensor;

    private Marker myMarker;
    private Marker rentCarMarker;

    /**
     * Lets only the first usable fix in idle state load nearby cars; later fixes just move the
     * user's marker. Once false, onResume knows a location arrived before and may redraw the cars.
     */
    private boolean isFirstGetLoc = true;
    private AMap aMap;
    /**
     * Filled only by drawCarMarker. Both collections must be emptied whenever `aMap.clear()` wipes
     * the markers, or old entries would skew the next bound and click matching.
     */
    private Map<String, Marker> carMarkerList = new HashMap<>();
    private List<LatLng> carLatLngs = new ArrayList<>();
    private int myIconSize;
    private int iconSize;
    private RentTrip rentTrip;
    /**
     * Kept so the BlueToothService bind in onCreate and the unbind in onDestroy use the same
     * intent.
     */
    private Intent serviceIntent;
    private boolean mScanning = true;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice bluetoothDevice;
    private BlueToothService.MyBinder binder;
    private LatLng userLatLng;


    /**
     * `runable` is first posted through this instance handler by startTime, then reposts itself on
     * the static `locationHandler`, so stopTime has to remove it from both.
     */
    private Handler handler = new Handler();
    private int status = ORIGINAL;
    private VehicleToken token = new VehicleToken();
    private BoDaoLocation boDaoLocation = new BoDaoLocation();
    private LatLng bodaolatLng;


    private static Handler locationHandler = new Handler();
    //定时器
    private Runnable runable = new Runnable() {
        @Override
        public void run() {
            // Reads the saved tracker id and starts the token request; the position itself arrives
            // later in getVehiclePoint's callback.
            getVehicleLocation();
            locationHandler.postDelayed(runable,5000);
        }
    };
    //开始定时器
    private void startTime(){
        // The user's marker is drawn again here because stopTime's `aMap.clear()` may have removed
        // it when the screen last stopped.
        handler.post(runable);
        if (userLatLng != null) {
            drawMyMarker(userLatLng);
        }
    }
    //结束定时器
    private void stopTime(){
        // Both removals are needed: handler holds only the first post and locationHandler holds
        // every repeat. aMap.clear() then wipes every overlay, so callers must redraw markers and
        // empty carLatLngs and carMarkerList before reusing them.
        handler.removeCallbacks(runable);
        locationHandler.removeCallbacks(runable);
        aMap.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_main);
        Log.e(TAG,"onCreate"+ DateUtils.getTime());
        // Session login runs before the views are bound and before any REST call below is queued.
        SessionUtils.login();
        unbinder = ButterKnife.bind(this);
        // The version check is asynchronous; its dialog can appear on top of whatever this screen
        // shows later.
        checkVersion();
        if (LocalStorage.isFirstRun()) {
            // The guide panel stays visible until clickReadMeOk clears the first-run flag.
            readMe.setVisibility(View.VISIBLE);
        }
        // `mUser` must be loaded before easeComLogin, which reads the chat credentials from it.
        mUser = PersistUtils.getCurrentUser();
        // 登录到环信服务器
        easeComLogin();
        // The MapView must get its lifecycle calls, so onCreate is forwarded here before initMap
        // asks it for the map.
        mMapView.onCreate(savedInstanceState);
        checkLocPermission();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only the disconnected action leads to any UI; the other two are received and ignored by
        // StartVehicleBroadCast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mirelix.passenger.STARTVEHICLE");
        intentFilter.addAction("com.mirelix.passenger.DISCONNECTED");
        intentFilter.addAction("com.mirelix.passenger.CONNECTEDSUCCESS");
        registerReceiver(startVehicleBroadCast, intentFilter);
        // initMap runs before checkUiState because that request's callback may clear the map and
        // draw markers, which needs `aMap` to exist.
        initMap();
        initSensor();
        checkUiState();
        serviceIntent = new Intent(this, BlueToothService.class);
        // `binder` is filled only when the service connects, so contentBt can use it only after
        // that callback.
        bindService(serviceIntent, connection,BIND_AUTO_CREATE);
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Polling restarts only when clickRent saved a tracker id, possibly in an earlier session
        // since SpUtils keeps it.
        if (SpUtils.getString("BoDaoID", null) != null){startTime();}

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the poll also clears every overlay; onStart and onResume redraw what they need.
        stopTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
            // activate builds a new location client only when none exists, which is always the
            // case after onPause's deactivate.
            activate();
        }
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        // Returning to the idle screen after a first fix rebuilds the map from scratch: overlays
        // and both car collections are cleared, nearby cars are fetched again, and the user's
        // marker is redrawn.
        if (!isFirstGetLoc && status == ORIGINAL) {
            aMap.clear();
            if (userLatLng != null) {
                carLatLngs.clear();
                carMarkerList.clear();
                getNearCars(userLatLng);
                drawMyMarker(userLatLng);
            }
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
            // deactivate destroys and drops the location client so that onResume starts a fresh
            // one.
            deactivate();
        }
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * EventBus calls this on the main thread by its name. The screen returns to idle, and the map
     * is rebuilt the same way onResume rebuilds it.
     */
    public void onEventMainThread(ToMainUIEvent event) {
        fromRidingToOriginal();
        aMap.clear();
        if (userLatLng != null) {
            carLatLngs.clear();
            carMarkerList.clear();
            getNearCars(userLatLng);
            drawMyMarker(userLatLng);
        }
    }


    public void onEventMainThread(LogoutEvent event) {
        // Closing on logout keeps this screen from showing a signed-out user's trip.
        finish();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            // With `aMap` null, a late getNearCars answer returns early instead of drawing on a
            // destroyed map.
            aMap = null;
        }
        if (mapLocationClient != null) {
            mapLocationClient.onDestroy();
        }
        // The shown start time is kept in SpUtils under "RentTime" when the screen is destroyed.
        SpUtils.putString("RentTime",timer.getText().toString());
        unregisterReceiver(startVehicleBroadCast);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        super.onDestroy();
        // The service stays bound until after the superclass teardown. The binding made in
        // onCreate is released here.
        unbindService(connection);
    }

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The X value of this sensor is used as the heading for the user's marker in
        // onSensorChanged.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    private void checkLocPermission() {
        // Only coarse location is checked, but when it is missing both Bluetooth permissions are
        // requested in the same request with code 0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN},
                    0);

        }
    }

    private void initMap() {
        if (aMap == null) {
            // Map settings are applied only on the first call; a later call just reads the icon
            // sizes again and re-registers the listeners.
            aMap = mMapView.getMap();
            //隐藏放大缩小按钮
            UiSettings mUiSettings = aMap.getUiSettings();
            // Zoom buttons are hidden, so zoom changes come from gestures or moveCamera.
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
            mUiSettings.setScrollGesturesEnabled(true);
            MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
            myTrafficStyle.setSeriousCongestedColor(0xff92000a);
            myTrafficStyle.setCongestedColor(0xffea0312);
            myTrafficStyle.setSlowColor(0xffff7508);
            myTrafficStyle.setSmoothColor(0xff00a209);
            // Traffic is switched off, so the congestion colours set just above have no visible
            // effect.
            aMap.setTrafficEnabled(false);
        }
        iconSize = (int) getResources().getDimension(R.dimen.map_icon_size_small);
        myIconSize = (int) getResources().getDimension(R.dimen.map_icon_size_mine);

        // All three listeners are this activity, which is why onMarkerClick, getInfoWindow and
        // onMapClick share the screen's fields.
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);
    }

    private void drawMyMarker(LatLng latLng) {
        if (latLng != null) {
            // An existing marker that reports itself not visible is removed and rebuilt; a visible
            // one is only moved.
            if (myMarker != null && !myMarker.isVisible()) {
                myMarker.remove();
                myMarker = null;
            }
            if (myMarker == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.drawable.location_me);
                Bitmap carAfterScale = BitmapUtils.zoomBitmap(bitmap, myIconSize, myIconSize);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(carAfterScale);
                MarkerOptions markerOptions = new MarkerOptions()
                        .draggable(false)
                        .icon(bitmapDescriptor)
                        .position(latLng)
                        .setFlat(true);
                // A centred anchor keeps the icon's middle on the user's position, so the sensor
                // rotation turns it in place.
                markerOptions.anchor(0.5f, 0.5f);
                myMarker = aMap.addMarker(markerOptions);
            } else {
                myMarker.setPosition(latLng);
            }
        }
    }


    private void drawCarMarker(Car car, boolean showWin) {
        if (car != null) {
            // Car coordinates go through GpsCorrect.transform before drawing, the same conversion
            // applied to tracker positions in getVehiclePoint.
            LatLng latLng = GpsCorrect.transform(car.lat, car.lng);
            Bitmap bitmap = BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.drawable.car_marker);
            Bitmap carAfterScale = BitmapUtils.zoomBitmap(bitmap, iconSize, iconSize);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(carAfterScale);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.draggable(false)
                    .icon(bitmapDescriptor)
                    .position(latLng)
                    .setFlat(true)
                    .title("离我最近");
            Marker carMarker = aMap.addMarker(markerOptions);
            // The Car is attached to the marker so onMarkerClick can get it back and fill the rent
            // panel.
            carMarker.setObject(car);
            if (showWin) {
                carMarker.showInfoWindow();
            }
            // Keyed by controllerId. A second car with the same id replaces the entry, and its
            // earlier marker stays on the map but onMarkerClick no longer matches it. carLatLngs gets
            // every position, so moveBound fits all drawn cars.
            carMarkerList.put(car.controllerId, carMarker);
            carLatLngs.add(latLng);
        }
    }

    private void drawRentingCarMarker(LatLng latLng) {
        if (latLng != null) {
            // One marker is kept for the rented car. Each tracker update moves it, and a marker
            // that reports itself not visible is rebuilt.
            if (rentCarMarker != null && !rentCarMarker.isVisible()) {
                rentCarMarker.remove();
                rentCarMarker = null;
            }
            if (rentCarMarker == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.drawable.car_marker);
                Bitmap carAfterScale = BitmapUtils.zoomBitmap(bitmap, iconSize, iconSize);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(carAfterScale);
                rentCarMarker = aMap.addMarker(new MarkerOptions()
                        .draggable(false)
                        .icon(bitmapDescriptor)
                        .position(latLng)
                        .setFlat(true)
                        .title("点击启动"));
                // The info window is opened on creation and on each move, so its tap target stays
                // on screen while riding.
                rentCarMarker.showInfoWindow();
            } else {
                rentCarMarker.setPosition(latLng);
                rentCarMarker.showInfoWindow();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.e("xxx", marker.getId() + "----" + myMarker.getId());
        // `containsValue` compares against each stored marker, so only markers still held in
        // `carMarkerList` open the rent panel.
        if (carMarkerList.containsValue(marker)) {
            Car car = (Car) marker.getObject();
            // Recording the time here lets onMapClick ignore the map tap that follows from the
            // same touch.
            currentClickTime = System.currentTimeMillis();
            replaceShowPop(car);
        }
        // The rented-car marker opens the Bluetooth control screen only after fromOriginalToRiding
        // has run. The saved controller id and password are copied into BaseValue first.
        if (marker.equals(rentCarMarker) && !checkTripState){
            BaseValue.nowName = SpUtils.getString("NOWVehicle", null);
            Log.e("ddd",BaseValue.nowName);
            BaseValue.nowPass = SpUtils.getString("BtPass", null);
            BlueControlActivity.JumpBlueControlActivity(this);
        }
        return true;
    }

    /**
     * Jumps straight to zoom 18, north up and with no tilt, instead of animating.
     */
    private void moveCamera(LatLng latLng) {
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(18).bearing(0).tilt(0).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes where both coordinates are exactly 0.0 are dropped. For example, lat 0.0 and lng
        // 0.0 is ignored, while lat 0.0 and lng 116.4 is kept.
        if (aMapLocation != null && (Double.compare(0.0, aMapLocation.getLatitude()) != 0 || Double.compare(0.0, aMapLocation.getLongitude()) != 0)) {
            userLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (isFirstGetLoc && (status == ORIGINAL)) {
                // Flipped once, so later fixes only move the user's marker and never reload cars.
                isFirstGetLoc = !isFirstGetLoc;
                getNearCars(userLatLng);
            }
            drawMyMarker(userLatLng);
        }
    }

    private void getNearCars(final LatLng latLng) {
        // The callback may arrive after the screen has changed state, which is why it checks
        // `status` again before drawing.
        RentUtils.getNearCar(latLng.latitude, latLng.longitude, new RentUtils.GetNearCarCallback() {
            @Override
            public void getNearCar(List<Car> carList) {
                // A screen left before the answer came has released its map.
                if (aMap == null) {
                    return;
                }
                if (carList != null && carList.size() != 0 && status == ORIGINAL) {
                    // Every car gets a marker, but only the nearest one has its info window
                    // opened. For three cars, MapUtils picks one and the other two are drawn with
                    // `showWin` false.
                    Car nearestCar = MapUtils.getNearestCar(carList, latLng);
                    for (Car car : carList) {
                        if (car.equals(nearestCar)) {
                            drawCarMarker(car, true);
                        } else {
                            drawCarMarker(car, false);
                        }
                    }
                }
                // This runs even when nothing was drawn, so the bound uses whatever carLatLngs already
                // holds plus the user position.
                MapUtils.moveBound(carLatLngs, latLng, aMap);
            }
        });
    }

    public void activate() {
        // The client is built only once per activate/deactivate cycle: high accuracy, a fix every
        // 5000 ms, with address data, starting at once.
        if (mapLocationClient == null) {
            mapLocationClient = new AMapLocationClient(this);
            mapLocationClientOption = new AMapLocationClientOption();
            mapLocationClient.setLocationListener(this);
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mapLocationClientOption.setInterval(5000);
            mapLocationClientOption.setNeedAddress(true);
            mapLocationClient.setLocationOption(mapLocationClientOption);
            mapLocationClient.startLocation();
        }
    }

    public void deactivate() {
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();
            mapLocationClient.onDestroy();
        }
        mapLocationClient = null;

    }

    private void easeComLogin() {
        // The chat login runs in the background; success and failure are only logged, and this
        // screen continues either way.
        EMClient.getInstance().login(mUser.getXmppUser(), mUser.getXmppPass(), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "easecom login ok");
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG, "easecom login error:" + message);
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtils.d(TAG, "easecom login on progress" + progress + status);
            }
        });
    }

    private void markerDestroy(Marker marker) {
        // A null marker is skipped; otherwise the marker is removed from the map and then
        // destroyed.
        if (marker != null) {
            marker.remove();
            marker.destroy();
        }
    }

    private void getNearStore(double lat, double lng) {
        RentUtils.getNearStore(lat, lng, new RentUtils.GetNearStoreCallback() {
            @Override
            public void getNearStore(List<Store> storeList) {
            }
        });
    }

    private void replaceShowPop(Car car) {
        // The chosen car is kept in the field that clickRent reads when the rent button is
        // pressed.
        this.car = car;
        carMessageLayout.setVisibility(View.VISIBLE);
        // A null or empty picture address is passed to Picasso as null, so only the placeholder
        // image is shown.
        Picasso.with(this).load(car.snPicsl != null && !car.snPicsl.isEmpty() ? car.snPicsl : null)
                .placeholder(R.drawable.car_default).into(carImgPop);
        plateNumText.setText(car.plateNumber == null ? "" : car.plateNumber);
        moneyText.setText(String.valueOf(car.moneyHour));
    }

    private void replaceDismissPop() {
        carMessageLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.rent_btn)
    void clickRent() {
        // The rent request is sent only once this check has answered: a deposit of 0 or a balance
        // of 0 or less redirects to BalanceActivity instead.
        RentUtils.getBalanceDeposit(new RentUtils.GetBalanceDepositCallback() {
            @Override
            public void getBalanceDepositCallback(BalanceDeposit balanceDeposit, StuMode mode) {
                // A null `balanceDeposit` skips both checks and goes straight on to the rent
                // request.
                if (balanceDeposit != null) {
                    // The deposit is checked first, so a user with no deposit and no balance gets
                    // only the deposit message.
                    if (balanceDeposit.deposit == 0) {
                        replaceDismissPop();
                        //弹出Tost
                        Toast toast = Toast.makeText(RentMainActivity.this, "您的押金不足,请您冲押金后再租车!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                        toast.show();
                        Intent intent = new Intent(RentMainActivity.this, BalanceActivity.class);
                        startActivity(intent);
                        return;
                    } else if (balanceDeposit.balance <= 0) {
                        replaceDismissPop();
                        Toast toast = Toast.makeText(RentMainActivity.this, "您的余额不足,请您冲值后再租车!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                        toast.show();
                        Intent intent = new Intent(RentMainActivity.this, BalanceActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                // Type 0 cars stop here with a message; every other type sends the rent request.
                if (car.type == 0) {
                    Toast.makeText(RentMainActivity.this,"非智能车辆，无法无钥匙启动！",Toast.LENGTH_LONG).show();
                }else {
                    RentUtils.askRent(car.sn, 1, car.type, car.controllerId, car.rentType, 0, new RentUtils.AskRentCallback() {
                        @Override
                        public void askRent(RentTrip rentTrip, String controllerId) {
                            // A null trip leaves the panel open and the screen idle.
                            if (rentTrip != null) {
                                RentMainActivity.this.rentTrip = rentTrip;
                                tripId = rentTrip.rentTripId;
                                if (car != null) {
                                    fromOriginalToRiding(System.currentTimeMillis());
                                    // The controller id, hex-encoded password, tracker id and trip
                                    // id are saved so that onStart, the marker taps and
                                    // autoConnectionBt can use them after a restart. The tracker
                                    // id must be stored before startTime, because
                                    // getVehicleLocation reads it from SpUtils.
                                    SpUtils.putString("NOWVehicle", car.controllerId);
                                    SpUtils.putString("BtPass", BaseUtils.str2HexStr(car.controllerPassword));
                                    SpUtils.putString("BoDaoID", car.bodaoid);
                                    BaseValue.nowName = car.controllerId;
                                    BaseValue.nowPass = BaseUtils.str2HexStr(car.controllerPassword);
                                    startTime();
                                    Log.e("1000000111000", SpUtils.getString("NOWVehicle", null) + "---d---");
                                    Log.e("0000000000000000001", rentTrip.rentTripId);
                                    SpUtils.putString("TripId",rentTrip.rentTripId);
                                }
                                replaceDismissPop();
                            }
                        }

                    }, new RentUtils.AskRentErrorCallback() {
                        @Override
                        public void askRentError(int code) {
                        }
                    });
                }
            }
        });
    }

    private void fromOriginalToRiding(long nowTime) {
        // Clearing the map removes the nearby-car markers; only the user's marker is drawn again,
        // and the rented car appears once the tracker poll answers.
        status = RIDING;
        checkTripState = false;
        refreshCar.setVisibility(View.GONE);
        toUserInfo.setVisibility(View.GONE);
        returnCarLayout.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.VISIBLE);
        managerInfo.setVisibility(View.VISIBLE);
        aMap.clear();
        if (userLatLng != null){
            drawMyMarker(userLatLng);
        }
        Date date = new Date();
        date.setTime(nowTime);
        // The start time is shown as month-day hour:minute, with no year or seconds.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        timer.setText(format.format(date));
        if (rentTrip != null) {
            Picasso.with(this).load(rentTrip.snPic != null && !rentTrip.snPic.isEmpty() ? rentTrip.snPic : null)
                    .placeholder(R.drawable.car_default).into(carImg);
            plateNum.setText(rentTrip.plateNumber == null ? "" : rentTrip.plateNumber);
        }
    }

    private void fromRidingToWaitReply() {
        // No rent-car info window text is set in this state, since getInfoWindow handles only
        // ORIGINAL and RIDING. The rented-car marker is removed and destroyed.
        status = WAIT_REPLY;
        aMap.clear();
        managerInfo.setVisibility(View.VISIBLE);
        returnCarLayout.setVisibility(View.GONE);
        if (rentTrip != null) {
            Picasso.with(this).load(rentTrip.snPic != null && !rentTrip.snPic.isEmpty() ? rentTrip.snPic : null)
                    .placeholder(R.drawable.car_default).into(carImg);
            plateNum.setText(rentTrip.plateNumber);
        }
        markerDestroy(rentCarMarker);
    }

    private void fromWaitReplyToOriginal() {
        // Restores the idle controls and drops the rented-car marker, but does not clear the map
        // or reload cars.
        status = ORIGINAL;
        refreshCar.setVisibility(View.VISIBLE);
        toUserInfo.setVisibility(View.VISIBLE);
        managerInfo.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        markerDestroy(rentCarMarker);
    }

    private void fromRidingToOriginal() {
        // Only the idle controls are restored here; callers such as the ToMainUIEvent handler
        // redraw the user's marker and the nearby cars.
        status = ORIGINAL;
        aMap.clear();
        returnCarLayout.setVisibility(View.GONE);
        if (rentTrip != null) {
            Picasso.with(this).load(rentTrip.snPic != null && !rentTrip.snPic.isEmpty() ? rentTrip.snPic : null)
                    .placeholder(R.drawable.car_default).into(carImg);
            plateNum.setText(rentTrip.plateNumber);
        }
        refreshCar.setVisibility(View.VISIBLE);
        toUserInfo.setVisibility(View.VISIBLE);
        managerInfo.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
    }

    @OnLongClick(R.id.return_car_btn)
    boolean clickReturnCar() {
        // The stored vehicle state defaults to "18180A0100" when none is saved. For the two listed
        // states, the user is sent to BlueControlActivity through a dialog instead of returning
        // the car.
        String state = SpUtils.getString("VehicleState","18180A0100");
        if (state.equals("18180A0403") || state.equals("18180A0101")){
            //弹出Dialog
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.notice_close_bt_layout);
            Button button = window.findViewById(R.id.sure_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlueControlActivity.JumpBlueControlActivity(RentMainActivity.this);
                    alertDialog.dismiss();
                }
            });
        }else {
            // The return request uses the trip id set by clickRent or checkUiState.
            RentUtils.askReturn(tripId, new RentUtils.AskReturnCallback() {
                @Override
                public void askReturn(boolean success) {
                    if (success) {
                        // After a confirmed return, polling stops and the map is cleared, a
                        // DisBtEvent is posted, and the payment screen opens with the trip id.
                        stopTime();
                        EventBus.getDefault().post(new DisBtEvent());
                        Intent intent = new Intent(RentMainActivity.this, RentPayMoneyActivity.class);
                        intent.putExtra("tripId", tripId);
                        startActivity(intent);
                    }
                }
            });
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @OnClick(R.id.to_user_info)
    void clickToUserInfo() {
        Intent intent = new Intent(this, PersonalInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.to_call_taxi_txt)
    void clickToCallTaxi() {
        Intent intent = new Intent(this, CallTaxiActivity.class);
        startActivity(intent);
        // This screen is finished, so the taxi screen replaces it rather than stacking over it.
        finish();
    }

    @OnClick(R.id.refresh_car_img)
    void clickRefreshCar() {
        // Without a location fix only the map is cleared; with one, both car collections are also
        // emptied, the user's marker is redrawn, and cars are fetched again.
        aMap.clear();
        if (userLatLng != null) {
            carLatLngs.clear();
            carMarkerList.clear();
            drawMyMarker(userLatLng);
            getNearCars(userLatLng);
        }
    }

    @OnClick(R.id.refresh_location_img)
    void clickRefreshLocation() {
        if (myMarker != null) {
            // Centres on the user's marker at zoom 18; nothing happens before the first fix has
            // drawn it.
            moveCamera(myMarker.getPosition());
        }
    }

    @OnClick(R.id.btn_ok)
    void clickReadMeOk() {
        readMe.setVisibility(View.GONE);
        // Clearing the flag keeps the guide panel hidden on later launches.
        LocalStorage.setFirstRun(false);
    }

    @OnClick(R.id.more_txt)
    void clickMore(View view) {
        showPop(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with result 2 moves to the waiting state; the payment screen opened by
        // checkUiState uses request 1, so its result changes nothing here.
        if (requestCode == 0 && resultCode == 2) {
            fromRidingToWaitReply();
        }
    }

    private void BtDisConnected() {
        // The bar stays until dismissed, and its action only shows a message.
        Snackbar sb = Snackbar.make(toUserInfo, "连接车辆失败,请重试", Snackbar.LENGTH_INDEFINITE);
        sb.setAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RentMainActivity.this, "重新连接车辆", Toast.LENGTH_SHORT).show();
            }
        });
        sb.show();
    }
    //自动连接车辆蓝牙
    private void autoConnectionBt() {
        // Credentials come from SpUtils as saved at rent time, and a scan starts only when a
        // vehicle name was saved.
        BaseValue.nowName = SpUtils.getString("NOWVehicle",null);
        BaseValue.nowPass = SpUtils.getString("BtPass",null);
        if (BaseValue.nowName != null) {
            scanleDevice(true);
        }
    }
    //扫描
    private void scanleDevice(boolean enable) {
        // A scan runs for 2000 ms. The delayed task then stops it and connects to whatever device
        // the callback matched.
        if (enable) {
            // 在预先定义的扫描周期后停止扫描
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    bluetoothAdapter.stopLeScan(leScanCallback);
                    contentBt();
                }
            }, 2000);
            mScanning = false;
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            mScanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }
    //连接
    private void contentBt() {

        // Needs the service binder from `connection`. If no device name matched during the scan,
        // the user is told no vehicle was found.
        if (bluetoothDevice != null) {
            binder.connectionBt(bluetoothDevice);
        }else {
            Toast.makeText(this,"未发现车辆",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the most recent scanned device whose advertised name equals BaseValue.nowName; unnamed
     * devices are skipped.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    if (device != null) {
                        if (device.getName() != null) {
                            if (device.getName().equals(BaseValue.nowName)) {
                                bluetoothDevice = device;
                            }
                        }
                    }
                }
            };

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the first binder is kept; it is cleared again if the service disconnects.
            if (binder == null) {
                binder = (BlueToothService.MyBinder) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    private void checkUiState() {
        GetRentState request = new GetRentState();
        // Asks for the first page of up to 10 of the user's rent trips and treats the first entry
        // as the current trip.
        request.userId = String.valueOf(PersistUtils.getCurrentUser().getAccountId());
        request.page = 0;
        request.size = 10;
        RestClient.getRestService().getRendState(request).enqueue(new Callback<GetRentStateResponse>() {
            @Override
            public void onResponse(Call<GetRentStateResponse> call, Response<GetRentStateResponse> response) {
                GetRentStateResponse getRentStateResponse = response.body();
                if (getRentStateResponse != null && getRentStateResponse.getErrorCode().equals("0")) {
                    // With no trips, or on a failed or non-zero answer, the screen stays in its
                    // idle state.
                    if (getRentStateResponse.getData().size() == 0) {
                        return;
                    }
                    RentTrip rentTrip = getRentStateResponse.getData().get(0);
                    RentMainActivity.this.rentTrip = rentTrip;
                    // State 1 resumes riding, with the start time parsed from `createTime`. State
                    // 2 goes to waiting and clears `isFirstGetLoc` so the first fix loads no cars.
                    // State 4 opens the payment screen with request code 1. Any other state
                    // changes nothing.
                    switch (rentTrip.state) {
                        case 0:
                            status = ORIGINAL;
                            break;
                        case 1:
                            status = RIDING;
                            startTime();
                            String nowTime = rentTrip.createTime;
                            tripId = rentTrip.rentTripId;
                            fromOriginalToRiding(Long.valueOf(DateUtils.data(nowTime)));
                            Log.e("1000000111000", tripId);
                            break;
                        case 2:
                            isFirstGetLoc = false;
                            fromRidingToWaitReply();
                            break;
                        case 4:
                            tripId = rentTrip.rentTripId;
                            Intent intent = new Intent(RentMainActivity.this, RentPayMoneyActivity.class);
                            intent.putExtra("tripId", tripId);
                            startActivityForResult(intent, 1);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<GetRentStateResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // A new view is inflated for each call, so the title always reflects the current `status`.
        View infoWindow = getLayoutInflater().inflate(R.layout.marker_info_window, null);
        TextView title = infoWindow.findViewById(R.id.car_status_txt);
        if (status == ORIGINAL) {
            title.setText("离我最近");
        } else if (status == RIDING) {
            title.setText("点我控制");
        }
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the rented-car marker reacts to taps on its window, and only once riding
                // has started. The same credentials as in onMarkerClick are loaded first.
                if (marker.equals(rentCarMarker) && !checkTripState) {
                    BaseValue.nowName = SpUtils.getString("NOWVehicle",null);
                    BaseValue.nowPass = SpUtils.getString("BtPass",null);
                    Log.e("1000000111000", SpUtils.getString("NOWVehicle", null) + "---s---");
                    BlueControlActivity.JumpBlueControlActivity(RentMainActivity.this);
                }
            }
        });
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The heading is negated before rotating the user's marker; a reading of 90 turns the
        // marker by -90.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X];
            if (myMarker != null && mMapView != null) {
                myMarker.setRotateAngle(-x);
                mMapView.postInvalidate();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap hides the car panel only if it comes more than 1000 ms after a car marker tap.
        // For example, a tap 600 ms after is ignored, and one 1500 ms after hides the panel.
        if ((System.currentTimeMillis() - currentClickTime) > 1000) {
            replaceDismissPop();
        }
    }

    private void getNowLocation(String snID, String ControllerId, int type) {
        // Fetches a live position for the given vehicle ids and moves the rented-car marker to it
        // after the same coordinate conversion used elsewhere.
        RentUtils.getVehicleLocation(snID, ControllerId, type, new RentUtils.GetNowVehicleLocationCallback() {
            @Override
            public void getNowLocation(LiveLocationBean locationBean) {
                LatLng latLng = GpsCorrect.transform(locationBean.getData().getLatitude(), locationBean.getData().getLongitude());
                drawRentingCarMarker(latLng);
            }
        });
    }

    private void showNoticeRechargeDialog() {
        // The layout is set after show(), since the dialog's window is used to hold the custom
        // view. Recharge opens the deposit screen; cancel only closes the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice_recharge_layout);

        Button recharge = window.findViewById(R.id.btn_recharge);
        Button cancel = window.findViewById(R.id.btn_cancel);

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RentMainActivity.this, RechargeDepositActivity.class);
                RentMainActivity.this.startActivity(intent);
                alertDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    //更新博盗当前位置
    private void getVehicleLocation(){
        // The tracker id is read fresh on each poll and also kept in `BoDaoID` for
        // getVehiclePoint. A new token is requested on every 5-second run.
        BoDaoID = SpUtils.getString("BoDaoID",null);
        HttpParams params = new HttpParams();
        RxVolley.post(trackerUrl() + "api/Token?username="+BoDaoID+"&password=PASSWORD_PLACEHOLDER&grant_type=password&scope=single", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (t != null) {
                    // The token is saved in SpUtils and then passed directly to the position
                    // request; a failed token request ends this poll run without a position.
                    token = RestClient.getGson().fromJson(t, VehicleToken.class);
                    SpUtils.putString("Token", token.getAccess_token());
                    RentMainActivity.this.getVehiclePoint(token.getAccess_token());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

            }
        });
    }

    // the vehicle tracker service; the setting passenger.trackerUrl points it elsewhere
    private static String trackerUrl() {
        return System.getProperty("passenger.trackerUrl", "https://api.gpslink.cn/");
    }

    private void getVehiclePoint(String token) {
        HttpParams params = new HttpParams();
        // The position request sends the token in a bearer Authorization header, and caching is
        // turned off so each poll gets a fresh point.
        params.putHeaders("Authorization", "bearer " + token);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (t != null) {
                    boDaoLocation = RestClient.getGson().fromJson(t, BoDaoLocation.class);
                    // Latitude and longitude arrive as strings; a value that is not a number makes
                    // Double.valueOf throw.
                    bodaolatLng = GpsCorrect.transform(Double.valueOf(boDaoLocation.getLat()), Double.valueOf(boDaoLocation.getLng()));
                    Log.e("VehicleFragmen", "车辆位置" + bodaolatLng.longitude + "     -      " + bodaolatLng.latitude);
                    drawRentingCarMarker(bodaolatLng);
                    // The camera moves on each successful poll, so while riding the view follows
                    // the car every 5 seconds at zoom 18.
                    moveCamera(bodaolatLng);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Log.e("VehicleFragmen", "车辆位置获取失败");

            }
        };
        RxVolley.Builder builder = new RxVolley.Builder();
        builder.httpMethod(RxVolley.Method.GET).url(trackerUrl() + "api/Point/Last?" + "cid=" + BoDaoID)
                .contentType(RxVolley.ContentType.JSON)
                .params(params).shouldCache(false)
                .callback(httpCallback).encoding("UTF-8").cacheTime(0).doTask();
    }

    private void showPop(View v){
        LinearLayout layoutPop = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_rent_more, null);
        popupWindow = new PopupWindow(layoutPop ,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not take focus, but a tap outside closes it; the background drawable is
        // what lets outside touches dismiss it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int  XButton = location[0];
        int  YButton = location[1];
        int  width = v.getWidth();
        int  height = v.getHeight();
        // The popup's right edge sits 10 px left of the anchor's right edge, so its content is
        // measured first. y is the anchor's bottom edge.
        layoutPop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For example, an anchor at x 900 with width 100 and a popup measured at 300 gives x = 900
        // + 100 - 300 - 10 = 690.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,  XButton+width - layoutPop.getMeasuredWidth()-10 , YButton + (height ));
        layoutPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs `rentTrip` to be set. The more button is shown by fromOriginalToRiding,
                // and both of its callers set `rentTrip` before calling it. A blank admin number
                // places no call.
                if (rentTrip.admin.getMobile() != null && !rentTrip.admin.getMobile().isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + rentTrip.admin.getMobile()));
                    startActivity(intent);
                }
            }
        });
    }
    //新的APP版本检查
    private void checkVersion(){
        // Both values come from the package info of this app, and the server answer is compared
        // against them.
        final String versionName = getVersionInfo().versionName;
        final int versionCode = getVersionInfo().versionCode;
        RestClient.getRestService().getVersionCommon("android", 1).enqueue(new Callback<CommonRestBean>() {
            @Override
            public void onResponse(Call<CommonRestBean> call, Response<CommonRestBean> response) {
                CommonRestBean commonRestBean = response.body();
                if (commonRestBean != null && commonRestBean.getErrorCode().equals("0")) {
                    String str = RestClient.getGson().toJson(commonRestBean.getData());
                    VersionBean versionBean = RestClient.getGson().fromJson(str,VersionBean.class);
                    // The dialog appears only when the names differ and the server's code is
                    // numerically higher. With a local code of 12, a server code of "13" and a new
                    // name show it, while "12" does not. A non-numeric code makes parseInt throw.
                    if (!versionBean.versionName.equals(versionName) && Integer.parseInt(versionBean.versionCode) > versionCode){
                        String decStr = "新版本功能：";
                        // Each description entry goes on its own line under the heading; an empty
                        // list adds a single line meaning none.
                        if (versionBean.description.size() != 0){
                            for (int i = 0; i<versionBean.description.size();i++){
                                decStr += "\n"+versionBean.description.get(i);
                            }
                        }else {
                            decStr += "\n无";
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(RentMainActivity.this);
                        builder.setMessage(decStr);
                        builder.setTitle("发现新版本");
                        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                RentMainActivity.this.launchAppDetail();
                            }
                        });
                        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
            @Override
            public void onFailure(Call<CommonRestBean> call, Throwable t) {

            }
        });

    }
    // 得到当前版本号和版本名称
    private PackageInfo getVersionInfo(){
        //获取软件版本号，对应AndroidManifest.xml下android:versionCode
        PackageManager pm = getPackageManager();
        // Returns null when the package lookup fails, and both callers in checkVersion read fields
        // from the result.
        PackageInfo packInfo = null;
        try {
            packInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo;
    }
    public void launchAppDetail() {
        // Opens the app's details page in one specific store app. If starting it throws, for
        // example because that app is not installed, a chooser for the web page is shown instead.
        try {
            Uri uri = Uri.parse("market://details?id=com.mirelix.passenger");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.tencent.android.qqdownloader");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse("http://app.qq.com/#id=detail&appid=APP_ID_PLACEHOLDER"));
            it = Intent.createChooser(it, null);
            startActivity(it);
            e.printStackTrace();
        }

    }


    class StartVehicleBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three actions registered in onCreate reach this receiver, and only the
            // disconnected one shows anything.
            switch (intent.getAction()) {
                case "com.mirelix.passenger.STARTVEHICLE":
                    break;
                case "com.mirelix.passenger.CONNECTEDSUCCESS":
                    break;
                case "com.mirelix.passenger.DISCONNECTED":
                    BtDisConnected();
                    break;
            }
        }
    }

}
