/*
 * Runs the passenger's booking screen on a map, from picking a trip through to payment. The start
 * point comes from a fixed centre pin, whose settled position is reverse-geocoded, or from a
 * search screen, which also supplies the destination; then a price is estimated and a taxi is
 * requested. Driver progress arrives as chat-SDK command messages: the listener sets `status` and
 * posts a Message whose `what` (1 to 4) tells `handler` which view change to make. On create, the
 * first unfinished trip from the server is restored through `unfinishOderHandler` with codes 5 and
 * 6. The shared `status` decides what location fixes draw, whether map movement geocodes and
 * whether a new destination re-estimates. Location updates and the message listener both start in
 * onResume and stop in onPause.
 */
package com.mirelix.passenger.calltaxi;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.mirelix.passenger.R;
import com.mirelix.passenger.event.LogoutEvent;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.passengerperinfo.PersonalInfoActivity;
import com.mirelix.passenger.rest.model.OrderMessage;
import com.mirelix.passenger.rest.model.Route;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.utils.BitmapUtils;
import com.mirelix.passenger.utils.CallTaxiUtils;
import com.mirelix.passenger.utils.LogUtils;
import com.mirelix.passenger.utils.MapUtils;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.SessionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for map gestures, location fixes, marker taps and geocoding, so all these
 * callbacks land in this activity; of the gesture callbacks, only onMapStable does any work.
 */
public class CallTaxiActivity extends AppCompatActivity implements AMapGestureListener,
        AMapLocationListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener{
    /**
     * Root layout, used as the anchor view when the waiting popup is shown.
     */
    @BindView(R.id.activity_call_taxi)
    RelativeLayout popParent;

    @BindView(R.id.layout_loc_select)
    RelativeLayout layoutLocSelect;

    @BindView(R.id.layout_divider_message)
    RelativeLayout layoutDividerMessage;

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.txt_start_loc)
    TextView startLoc;

    @BindView(R.id.txt_end_loc)
    TextView endLoc;

    @BindView(R.id.toolbar)
    View toolbar;

    @BindView(R.id.toolbar_call_taxi)
    View toolbarTitle;

    @BindView(R.id.btn_call)
    Button callTaxi;

    @BindView(R.id.layout_call_taxi)
    LinearLayout layoutCallTaxi;

    @BindView(R.id.txt_estimate_price)
    TextView estimatePrice;

    @BindView(R.id.driver_name)
    TextView driverName;

    @BindView(R.id.driver_order_num)
    TextView driverOrderNum;

    @BindView(R.id.btn_cancel_ordered_call)
    TextView cancelOrderedCall;

    @BindView(R.id.btn_money_pay)
    Button payMoney;

    @BindView(R.id.call_divider_phone)
    ImageView callDividerPhone;

    /**
     * Waiting popup. openWaitPopup replaces it on each call, and it stays null until the first
     * call in this activity instance.
     */
    PopupWindow pop;
    private Unbinder unbinder;

    /**
     * Province from the latest reverse geocode, passed to the search screen; null until a geocode
     * succeeds.
     */
    private String city;

    /* map */
    private AMapLocationClient mapLocationClient;
    private AMapLocationClientOption mapLocationClientOption;
    private GeocodeSearch geocoderSearch;
    private AMap aMap;
    /**
     * Start-point pin, fixed to a screen pixel position rather than a coordinate, so panning the
     * map moves the ground under it.
     */
    private Marker centerMarker;
    private Marker myMarker;
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Driver's car marker while HAS_ORDER, and the passenger's own position while START_ROUTE.
     */
    private Marker vehicleMarker;
    /**
     * Pixel sizes read in initMap; the draw methods scale icons to them, so initMap must run
     * before any marker is drawn.
     */
    private int iconSize;
    private int myIconSize;
    /**
     * Start and end coordinates. The end stays null until a destination is chosen, and the
     * estimate and call steps return early while it is null.
     */
    private LatLonPoint startLatLonPoint;
    private LatLonPoint endLatLonPoint;

    private User mUser;
    /**
     * Current trip id, set by a successful call, a restored trip or an arrival message; used for
     * cancel, payment and filtering driver location updates.
     */
    private String tripId;
    /**
     * Driver phone from an accepted order, used by the call button.
     */
    private String phone;
    private String money;

    private EMMessageListener msgListener;

    /**
     * Status values.
     */
    private final int NO_CALL = 0;
    private final int SELECT_LOC = 1;
    private final int CALL_TAXI = 2;
    private final int HAS_ORDER = 3;
    private final int START_ROUTE = 4;
    private final int FINISH_ROUTE = 5;

    private String TAG = CallTaxiActivity.class.getSimpleName();

    /**
     * Lets only the first location fix move the camera, so later fixes every 5 s do not undo the
     * user's panning.
     */
    private boolean isFirstDraw = true;

    /**
     * Shared booking state, written by UI clicks, the message listener and the unfinished-trip
     * callback. It advances NO_CALL, SELECT_LOC, CALL_TAXI, HAS_ORDER, START_ROUTE, FINISH_ROUTE
     * and returns to NO_CALL on cancel, the back arrow or a finished payment.
     */
    private int status = NO_CALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_taxi);
        SessionUtils.login();
        unbinder = ButterKnife.bind(this);
        // Guards against registering twice with EventBus, which would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mUser = PersistUtils.getCurrentUser();

        easeComLogin();

        // MapView needs its lifecycle calls forwarded, and getMap in initMap depends on this one.
        mMapView.onCreate(savedInstanceState);
        checkLocPermission();
        initMap();

        // Handles only command messages. It is attached in onResume and detached in onPause, so it
        // hears nothing while the screen is paused.
        msgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {

            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {

                // Each message in the batch gets its own Message. A Message cannot be sent twice,
                // so it is built fresh per item.
                for (EMMessage message : list) {
                    Log.d(TAG,"receive command message");
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    String action = cmdMsgBody.action();//获取自定义action
                    // Messages with an empty action are skipped. A non-empty but unknown action
                    // still sends a Message with what 0 and no obj, which the handler's default
                    // case ignores.
                    if (!TextUtils.isEmpty(action)) {
                        Message orderMsg = new Message();
                        if (action.equals("THEORDER")) {
                            // The status changes here, before the handler has updated the views
                            // for the new state.
                            status = HAS_ORDER;
                            message.getFrom();
                            String driverID = message.getStringAttribute("driverID", "");
                            String driverPhone = message.getStringAttribute("driver_phone", "");
                            String driverNickname = message.getStringAttribute("driver_nickname", "");
                            String orderNum = message.getStringAttribute("order_num", "");
                            String tripID = message.getStringAttribute("tripID", "");
                            OrderMessage orderMessage = new OrderMessage();
                            orderMessage.driverID = driverID;
                            orderMessage.driverNickname = driverNickname;
                            orderMessage.driverPhone = driverPhone;
                            orderMessage.orderNum = orderNum;
                            orderMessage.tripID = tripID;
                            // The driver's phone is kept for clickCall.
                            phone = driverPhone;

                            orderMsg.what = 1;
                            orderMsg.obj = orderMessage;
                        } else if (action.equals("STARTTRIP")) {
                            status = START_ROUTE;
                            String tripID = message.getStringAttribute("tripID", "");
                            OrderMessage orderMessage = new OrderMessage();
                            orderMessage.tripID = tripID;

                            orderMsg.what = 2;
                            orderMsg.obj = orderMessage;
                        } else if (action.equals("ARRIVEPLACE")) {
                            status = FINISH_ROUTE;

                            String money = message.getStringAttribute("money", "");
                            String senderID = message.getStringAttribute("senderID", "");
                            String tripID = message.getStringAttribute("tripID", "");
                            OrderMessage orderMessage = new OrderMessage();
                            orderMessage.tripID = tripID;
                            orderMessage.money = money;
                            orderMessage.senderID = senderID;
                            // Stored so the pay button can open payment for this trip.
                            tripId = tripID;

                            orderMsg.what = 3;
                            orderMsg.obj = orderMessage;
                        } else if (action.equals("CURRENTLOC")) {
                            String senderID = message.getStringAttribute("senderID", "");
                            // Missing coordinates default to "0", which the handler then parses as
                            // 0 and skips.
                            String lat = message.getStringAttribute("lat", "0");
                            String lng = message.getStringAttribute("lng", "0");
                            // This action carries its trip id under "trip_id", not "tripID". The
                            // handler draws the car only when this value equals the current
                            // tripId.
                            String tripId = message.getStringAttribute("trip_id", "");
                            OrderMessage orderMessage = new OrderMessage();
                            orderMessage.tripID = tripId;
                            orderMessage.senderID = senderID;
                            orderMessage.lat = lat;
                            orderMessage.lng = lng;

                            orderMsg.what = 4;
                            orderMsg.obj = orderMessage;
                        }
                        // Sends the work to `handler`, which was created on the main thread while
                        // the activity was built. Views are therefore touched only on the UI
                        // thread.
                        handler.sendMessage(orderMsg);
                    }
                }
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }
        };

        // Restores a trip left unfinished on the server. Only the first route is used, and its
        // state chooses how far into the booking flow the screen jumps.
        CallTaxiUtils.getUnfinishList(new CallTaxiUtils.GetUnfinishListCallback() {
            @Override
            public void getUnfinishList(List<Route> routeList) {

                // With no unfinished trip, nothing is restored and the screen stays in NO_CALL.
                if(routeList == null || routeList.size() == 0){
                    return;
                } else {
                    Route route = routeList.get(0);
                    startLatLonPoint = new LatLonPoint(route.departure.latitude, route.departure.longitude);
                    startLoc.setText(route.departure.address);
                    endLatLonPoint = new LatLonPoint(route.arrival.latitude, route.arrival.longitude);
                    endLoc.setText(route.arrival.address);

                    List<LatLng> latLngList = new ArrayList<>();
                    LatLng startLatLng = new LatLng(startLatLonPoint.getLatitude(), startLatLonPoint.getLongitude());
                    LatLng endLatLng = new LatLng(endLatLonPoint.getLatitude(), endLatLonPoint.getLongitude());
                    latLngList.add(startLatLng);
                    latLngList.add(endLatLng);

                    tripId =route.tripId;

                    Message orderMsg = new Message();
                    // State 0 reopens the waiting popup, 1 shows the driver panel, 2 and 3 both
                    // restore the started-trip view, and 4 goes straight to payment.
                    switch (routeList.get(0).state){
                        // 等待接单
                        case 0: {
                            drawStartMarker(startLatLng);
                            drawEndMarker(endLatLng);
                            MapUtils.moveBound(latLngList, aMap);
                            // The centre pin is removed because the trip's stored start point
                            // replaces it.
                            markerDestroy(centerMarker);

                            tripId = route.tripId;
                            status = CALL_TAXI;
                            layoutCallTaxi.setVisibility(View.GONE);
                            toolbar.setVisibility(View.GONE);
                            toolbarTitle.setVisibility(View.VISIBLE);
                            setToolbarTitle(R.string.wait_reply, false);
                            openWaitPopup();
                            break;
                        }
                        // 已接单
                        case 1: {
                            drawStartMarker(startLatLng);
                            drawEndMarker(endLatLng);
                            MapUtils.moveBound(latLngList, aMap);
                            markerDestroy(centerMarker);

                            status = HAS_ORDER;
                            String driverID = route.driver.getAccountId();
                            String driverPhone = route.driver.getMobile();
                            String driverNickname = route.driver.getNickName();
                            // The route gives no order count for the driver, so "0" is shown.
                            String orderNum = "0";
                            String tripID = route.tripId;
                            OrderMessage orderMessage = new OrderMessage();
                            orderMessage.driverID = driverID;
                            orderMessage.driverNickname = driverNickname;
                            orderMessage.driverPhone = driverPhone;
                            orderMessage.orderNum = orderNum;
                            orderMessage.tripID = tripID;
                            phone = driverPhone;

                            // Codes 5 and 6 go to unfinishOderHandler. Unlike the live codes 1 and
                            // 2, it also swaps the toolbar and hides the location panel, which a
                            // fresh screen still shows.
                            orderMsg.what = 5;
                            orderMsg.obj = orderMessage;
                            break;
                        }
                        // 出发
                        case 2: {
                            drawStartMarker(startLatLng);
                            drawEndMarker(endLatLng);
                            MapUtils.moveBound(latLngList, aMap);
                            markerDestroy(centerMarker);

                            status = START_ROUTE;
                            String tripID = route.tripId;
                            OrderMessage orderMessage = new OrderMessage();
                            orderMessage.tripID = tripID;

                            orderMsg.what = 6;
                            orderMsg.obj = orderMessage;
                            break;
                        }
                        case 3: {
                            drawStartMarker(startLatLng);
                            drawEndMarker(endLatLng);
                            MapUtils.moveBound(latLngList, aMap);
                            markerDestroy(centerMarker);

                            status = START_ROUTE;
                            String tripID = route.tripId;
                            OrderMessage orderMessage = new OrderMessage();
                            orderMessage.tripID = tripID;

                            orderMsg.what = 6;
                            orderMsg.obj = orderMessage;
                            break;
                        }
                        // 付款
                        case 4: {
                            // Payment opens with request code 2 only when a trip id exists.
                            // orderMsg stays empty (what 0), so the handler call below does
                            // nothing.
                            if(routeList.get(0).tripId != null && !routeList.get(0).tripId.isEmpty()){
                                Intent intent = new Intent(CallTaxiActivity.this,PayMoneyActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("tripId", routeList.get(0).tripId);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 2);
                            }
                            break;
                        }
                        default:break;
                    }
                    // Called directly rather than posted, so the view changes run right away,
                    // inside this callback.
                    unfinishOderHandler.handleMessage(orderMsg);
                }

            }
        });
    }


    /*Message消息接收处理类*/
    private Handler handler = new Handler() {
        // `what` 1 to 4 matches the actions THEORDER, STARTTRIP, ARRIVEPLACE and CURRENTLOC. obj
        // is null only for unknown actions, which reach just the default case.
        public void handleMessage(Message msg) {
            OrderMessage orderMessage = (OrderMessage) msg.obj;
            switch (msg.what) {
                // 已接单
                case 1:
                    // pop is null when no waiting popup was opened in this activity instance.
                    if (pop != null) {
                        pop.dismiss();
                    }
                    layoutLocSelect.setVisibility(View.GONE);
                    layoutDividerMessage.setVisibility(View.VISIBLE);
                    cancelOrderedCall.setVisibility(View.VISIBLE);
                    driverName.setText(orderMessage.driverNickname);
                    driverOrderNum.setText(getString(R.string.driver_order_num, orderMessage.orderNum));
                    setToolbarTitle(R.string.order_has_rece, false);

                    break;
                // 出发
                case 2:
                    layoutDividerMessage.setVisibility(View.GONE);
                    cancelOrderedCall.setVisibility(View.GONE);
                    setToolbarTitle(R.string.start_track, false);
                    break;
                // 到达
                case 3:
                    // The own position takes over where the vehicle was last drawn, if it was.
                    if (vehicleMarker != null) {
                        drawMyMarker(vehicleMarker.getPosition());
                        markerDestroy(vehicleMarker);
                    }
                    // The fare from the arrival message is kept and shown on the pay button.
                    money = orderMessage.money;
                    setToolbarTitle(R.string.arrival_dist, false);
                    payMoney.setVisibility(View.VISIBLE);
                    payMoney.setText(getString(R.string.money_pay, orderMessage.money));
                    break;
                // 当前定位
                case 4:
                    // Updates from other trips are dropped. While tripId is null, every update is
                    // dropped.
                    if (tripId != null && tripId.equals(orderMessage.tripID)) {
                        Double lat = Double.parseDouble(orderMessage.lat);
                        Double lng = Double.parseDouble(orderMessage.lng);
                        // A coordinate equal to 0 counts as missing. For example, lat 30.5 with
                        // lng 0 is ignored, and both must be non-zero for the car to be drawn.
                        if ((lat != 0) && (lng != 0)) {
                            LatLng latLng = new LatLng(lat, lng);
                            // The car is drawn from driver updates only while HAS_ORDER. During
                            // START_ROUTE, onLocationChanged moves the same marker using the
                            // passenger's own fixes.
                            if(status == HAS_ORDER) {
                                drawVehicleMarker(latLng);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Handler unfinishOderHandler = new Handler() {
        public void handleMessage(Message msg) {
            OrderMessage orderMessage = (OrderMessage) msg.obj;
            switch (msg.what) {
                // 已接单
                case 5:
                    if (pop != null) {
                        pop.dismiss();
                    }
                    // A restored trip starts from the default toolbar, so it is swapped for the
                    // title bar here.
                    toolbar.setVisibility(View.GONE);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    layoutLocSelect.setVisibility(View.GONE);
                    layoutDividerMessage.setVisibility(View.VISIBLE);
                    cancelOrderedCall.setVisibility(View.VISIBLE);
                    driverName.setText(orderMessage.driverNickname);
                    driverOrderNum.setText(getString(R.string.driver_order_num, orderMessage.orderNum));
                    setToolbarTitle(R.string.order_has_rece, false);
                    break;
                // 出发
                case 6:
                    toolbar.setVisibility(View.GONE);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    layoutLocSelect.setVisibility(View.GONE);
                    layoutDividerMessage.setVisibility(View.GONE);
                    cancelOrderedCall.setVisibility(View.GONE);
                    setToolbarTitle(R.string.start_track, false);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        if(mMapView != null) {
            // activate builds a new location client each time, because deactivate in onPause
            // cleared the old one.
            mMapView.onResume();
            activate();
        }
        // The listener is attached only while the screen is in the foreground.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    public void onPause() {
        if(mMapView != null) {
            mMapView.onPause();
            // Stops and releases the location client so it does not keep running in the
            // background.
            deactivate();
        }
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super .onSaveInstanceState(outState);
        if(mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so a posted LogoutEvent
     * closes this screen.
     */
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        if(mMapView != null) {
            mMapView.onDestroy();
            aMap = null;
        }
        // Usually already null here, because onPause's deactivate cleared it.
        if(mapLocationClient != null){
            mapLocationClient.onDestroy();
        }
        // geocoderSearch is always set, because onCreate runs initMap unconditionally.
        geocoderSearch.setOnGeocodeSearchListener(null);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        super.onDestroy();

    }

    /**
     *  权限检查
     */
    private void checkLocPermission() {
        // Requests coarse location only when it is not already granted, using request code 0. The
        // request is asynchronous, so initMap goes on without waiting for an answer.
        int permissionCheckScord = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if(permissionCheckScord != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }


    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map object and its UI settings are set up only once. Icon sizes, listeners and the
        // geocoder below are set on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setLogoPosition(0);
            mUiSettings.setScrollGesturesEnabled(true);

            MyTrafficStyle myTrafficStyle=new MyTrafficStyle();
            myTrafficStyle.setSeriousCongestedColor(0xff92000a);
            myTrafficStyle.setCongestedColor(0xffea0312);
            myTrafficStyle.setSlowColor(0xffff7508);
            myTrafficStyle.setSmoothColor(0xff00a209);
            aMap.setTrafficEnabled(false);
        }
        // getDimension returns pixels as a float; the cast drops the fraction.
        iconSize = (int) getResources().getDimension(R.dimen.map_icon_size_small);
        myIconSize = (int) getResources().getDimension(R.dimen.map_icon_size_mine);
        aMap.setOnMarkerClickListener(this);
        aMap.setAMapGestureListener(this);

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Drawn last because it needs aMap, which exists only from this point on.
        drawCenterMarker();
    }


    public void drawCenterMarker() {
        // A hidden pin is destroyed and rebuilt; a visible one is reused. The pixel position is
        // reapplied either way.
        if (centerMarker != null && !centerMarker.isVisible()) {
            centerMarker.destroy();
            centerMarker = null;
        }
        if (centerMarker == null) {
            View view = View.inflate(this, R.layout.center_marker_layout, null);
            // The pin's layout is rendered to a bitmap, because markers take image icons, not
            // views.
            Bitmap bitmap = BitmapUtils.convertViewToBitmap(view);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            centerMarker = aMap.addMarker(new MarkerOptions().
                    draggable(false)
                    .icon(icon)
                    .setFlat(false));
            // Keeps the pin above the other markers drawn later.
            centerMarker.setToTop();
        }

        DisplayMetrics dm =getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // Pins the marker 128 px above the screen centre. On a 1080 by 1920 screen it sits at
        // (540, 832).
        centerMarker.setPositionByPixels(w_screen/2, h_screen/2-128);
    }


    /**
     * Null positions are ignored. A visible marker is moved rather than re-added, a hidden one is
     * rebuilt, and the centre pin is raised above it afterwards.
     */
    private void drawMyMarker(LatLng latLng) {
        if(latLng != null) {
            if (myMarker != null && !myMarker.isVisible()) {
                myMarker.destroy();
                myMarker = null;
            }
            if (myMarker == null) {
                Bitmap locationMe = BitmapUtils.zoomBitmap(BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.drawable.location_me), myIconSize, myIconSize);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(locationMe);
                myMarker = aMap.addMarker(new MarkerOptions().
                        draggable(false)
                        .icon(icon)
                        .position(latLng)
                        .setFlat(true));
            }else {
                myMarker.setPosition(latLng);
            }
            if(centerMarker != null){
                centerMarker.setToTop();
            }
        }
    }

    /**
     * Same reuse rule as drawMyMarker, but the car icon uses the smaller iconSize.
     */
    private void drawVehicleMarker(LatLng latLng) {
        if(latLng != null) {
            if (vehicleMarker != null && !vehicleMarker.isVisible()) {
                vehicleMarker.destroy();
                vehicleMarker = null;
            }
            if (vehicleMarker == null) {
                Bitmap vehicleBitmap = BitmapUtils.zoomBitmap(BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.drawable.vehicle), iconSize, iconSize);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(vehicleBitmap);
                vehicleMarker = aMap.addMarker(new MarkerOptions().
                        draggable(false)
                        .icon(icon)
                        .position(latLng)
                        .setFlat(true));
            } else {
                vehicleMarker.setPosition(latLng);
            }
            if (centerMarker != null) {
                centerMarker.setToTop();
            }
        }
    }

    /**
     * Start flag, drawn by the estimate step and when a trip is restored, with the same
     * create-or-move rule.
     */
    private void drawStartMarker(LatLng latLng) {
        if(latLng != null) {
            if (startMarker != null && !startMarker.isVisible()) {
                startMarker.destroy();
                startMarker = null;
            }
            if (startMarker == null) {
                Bitmap startBitmap = BitmapUtils.zoomBitmap(BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.drawable.start_icon), iconSize, iconSize);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(startBitmap);
                startMarker = aMap.addMarker(new MarkerOptions().
                        draggable(false)
                        .icon(icon)
                        .position(latLng)
                        .setFlat(true));
            } else {
                startMarker.setPosition(latLng);
            }
            if (centerMarker != null) {
                centerMarker.setToTop();
            }
        }
    }

    /**
     * Destination flag, drawn by the estimate step and when a trip is restored. A hidden flag is
     * rebuilt and a visible one is moved.
     */
    private void drawEndMarker(LatLng latLng) {
        if(latLng != null) {
            if (endMarker != null && !endMarker.isVisible()) {
                endMarker.destroy();
                endMarker = null;
            }
            if (endMarker == null) {
                Bitmap endBitmap = BitmapUtils.zoomBitmap(BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.drawable.end_icon), iconSize, iconSize);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(endBitmap);
                endMarker = aMap.addMarker(new MarkerOptions().
                        draggable(false)
                        .icon(icon)
                        .position(latLng)
                        .setFlat(true));
            } else {
                endMarker.setPosition(latLng);
            }
            if (centerMarker != null) {
                centerMarker.setToTop();
            }
        }
    }

    /**
     * Tapping the centre pin confirms the start point: status becomes SELECT_LOC, the price is
     * estimated and the call button is shown. Without a destination the estimate waits for one.
     * Returning false leaves the map's default click handling on.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(centerMarker)) {
            status = SELECT_LOC;
            updateEstimatedMoney();
            toolbar.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            setToolbarTitle(R.string.call_sure, true);
            layoutCallTaxi.setVisibility(View.VISIBLE);
            callTaxi.setText(R.string.call_sure);
            // The pin is removed, so the chosen start no longer follows the map. onMapStable stops
            // geocoding too, since the status is no longer NO_CALL.
            markerDestroy(centerMarker);
        }else if(marker.equals(myMarker)){

        }
        return false;
    }

    /**
     * Jumps without animation to zoom 18, facing north and looking straight down.
     */
    private void moveCamera(LatLng latLng){
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng).zoom(18).bearing(0).tilt(0).build();
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.moveCamera(update);
    }
    /**
     * 逆编码地址信息回调
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only results with code 1000, a non-null address and a formatted address are used; any
        // other result leaves the start text as it was.
        if(rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getFormatAddress() != null){
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            // The province is stored as the city passed to the search screen.
            city = regeocodeAddress.getProvince();
            // The first non-empty field wins, in this order: neighbourhood, building, township,
            // formatted address. For example, an empty neighbourhood with building "Block A" shows
            // "Block A".
            String addressName = regeocodeAddress.getNeighborhood();
            if(addressName.isEmpty()){
                addressName = regeocodeAddress.getBuilding();
            }
            if(addressName.isEmpty()) {
                addressName = regeocodeAddress.getTownship();
            }
            if(addressName.isEmpty()){
                addressName = regeocodeAddress.getFormatAddress();
            }
            startLoc.setText(addressName);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix is skipped, and so is a fix where latitude and longitude are both exactly 0;
        // a fix with only one of them 0 is still used.
        if(aMapLocation != null && (Double.compare(0.0, aMapLocation.getLatitude()) != 0
                || Double.compare(0.0, aMapLocation.getLongitude()) != 0)){
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // during a trip the own position is shown as the vehicle
            if(status == START_ROUTE){
                markerDestroy(myMarker);
                drawVehicleMarker(latLng);
            }else {
                drawMyMarker(latLng);
            }
            // The camera centres on the very first valid fix only.
            if(isFirstDraw){
                moveCamera(latLng);
                isFirstDraw = false;
            }
        }
    }

    /**
     * 激活定位
     */
    public void activate() {
        // Creates and starts a client only when none exists. It asks for high-accuracy fixes with
        // addresses every 5000 ms, delivered to onLocationChanged.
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


    /**
     * 停止定位
     */
    public void deactivate() {
        // The field is cleared even when it was already null, so the next activate always builds a
        // new client.
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();
            mapLocationClient.onDestroy();
        }
        mapLocationClient = null;
    }


    @Override
    public void onDoubleTap(float x, float y) {

    }

    @Override
    public void onSingleTap(float x, float y) {

    }

    @Override
    public void onFling(float x, float y) {

    }

    @Override
    public void onScroll(float x, float y) {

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
    public void onMapStable() {
        // Geocodes only while the user is still choosing a start. The pin's screen position is
        // converted to a coordinate when the map stops moving.
        if(status == NO_CALL) {
            LatLng latLng = centerMarker.getPosition();
            LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            // The start point is updated at once, but the address text changes only when the
            // asynchronous geocode returns to onRegeocodeSearched.
            startLatLonPoint = latLonPoint;
            // Searches within 200 m of the point.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    @OnClick(R.id.txt_end_loc)
    void searchEndLoc(){
        // Request code 0 returns the destination; searchStartLoc opens the same screen with 1.
        // Both pass the own-position marker's position, or none before the first location fix.
        startActivityForResult(SearchEndLocationActivity.newIntent(this, myMarker == null ? null : myMarker.getPosition(), city), 0);

    }

    @OnClick(R.id.txt_start_loc)
    void searchStartLoc(){
        startActivityForResult(SearchEndLocationActivity.newIntent(this, myMarker == null ? null : myMarker.getPosition(), city), 1);
    }

    /**
     * Results without data are ignored regardless of resultCode. Request 0 sets the destination, 1
     * the start, and 2 is the return from payment. The estimate is refreshed only while status is
     * SELECT_LOC.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            if(requestCode == 0){
                // The search screen returns the place name under "location" and the coordinate
                // under "latLonPoint".
                String endLoc = data.getStringExtra("location");
                endLatLonPoint = data.getParcelableExtra("latLonPoint");
                this.endLoc.setText(endLoc);
                if(status == SELECT_LOC){
                    updateEstimatedMoney();
                }
            }else if(requestCode == 1){
                String startLoc = data.getStringExtra("location");
                startLatLonPoint = data.getParcelableExtra("latLonPoint");
                this.startLoc.setText(startLoc);
                if(status == SELECT_LOC){
                    updateEstimatedMoney();
                }
            }else if(requestCode == 2 ){
                // Only a payment result with toMainUI true resets the screen. Without that flag
                // the finished trip stays displayed.
                boolean toMainUI = data.getBooleanExtra("toMainUI", false);
                if(toMainUI){
                    layoutLocSelect.setVisibility(View.VISIBLE);
                    markerDestroy(startMarker);
                    markerDestroy(endMarker);
                    markerDestroy(vehicleMarker);
                    if(myMarker != null){
                        moveCamera(myMarker.getPosition());
                    }
                    status = NO_CALL;
                    // The pin is redrawn, and since status is NO_CALL again, map movement sets the
                    // start once more.
                    drawCenterMarker();
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarTitle.setVisibility(View.GONE);
                    payMoney.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick(R.id.btn_myloc)
    void clickMyloc(){
        // Does nothing before the first location fix, because the own marker does not exist yet.
        if(myMarker != null){
            moveCamera(myMarker.getPosition());
        }
    }

    @OnClick(R.id.btn_call)
    void clickCallTaxi(){
        // Needs both start and end points; without a destination the tap does nothing. The texts
        // currently shown are sent as address names. On a null route nothing changes and the call
        // button stays visible.
        if (endLatLonPoint == null) {
            return;
        }
        CallTaxiUtils.userCallTaxi(startLatLonPoint.getLatitude(), startLatLonPoint.getLongitude(), startLoc.getText().toString(), endLatLonPoint.getLatitude(), endLatLonPoint.getLongitude(), endLoc.getText().toString(), new CallTaxiUtils.UserCallTaxiCallback() {
            @Override
            public void userCallTaxi(Route route) {
                if(route != null){
                    // tripId is set here, so the waiting popup's cancel button has a trip to
                    // cancel.
                    tripId = route.tripId;
                    status = CALL_TAXI;
                    layoutCallTaxi.setVisibility(View.GONE);
                    setToolbarTitle(R.string.wait_reply,false);
                    openWaitPopup();
                }
            }
        });

    }

    @OnClick(R.id.btn_cancel_ordered_call)
    void clickCancelOrderedCall(){
        // Without a trip id the tap does nothing. A failed cancel leaves the screen unchanged.
        if (tripId != null) {
            CallTaxiUtils.userCancelOrder(tripId, new CallTaxiUtils.UserCancelOrderCallback() {
                @Override
                public void userCancelOrder(boolean isCanceled) {
                    if (isCanceled) {
                        // A successful cancel returns to NO_CALL. Unlike the popup's cancel, it
                        // also removes the car and hides the driver panel.
                        status = NO_CALL;
                        Toast.makeText(CallTaxiActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                        layoutLocSelect.setVisibility(View.VISIBLE);
                        markerDestroy(startMarker);
                        markerDestroy(endMarker);
                        markerDestroy(vehicleMarker);
                        if(myMarker != null){
                            moveCamera(myMarker.getPosition());
                        }
                        drawCenterMarker();
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarTitle.setVisibility(View.GONE);
                        layoutDividerMessage.setVisibility(View.GONE);
                        cancelOrderedCall.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_money_pay)
    void clickPayMoney(){
        // Payment opens with request code 2, and onActivityResult handles its result.
        if(tripId != null && !tripId.isEmpty()){
            Intent intent = new Intent(CallTaxiActivity.this,PayMoneyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("tripId", tripId);
            intent.putExtras(bundle);
            startActivityForResult(intent,2);

        }
    }

    @OnClick(R.id.btn_setting)
    void clickSetting(){
        Intent intent = new Intent(this, PersonalInfoActivity.class);
        startActivity(intent);
    }

    private void setToolbarTitle(int title, boolean isArrowShow){
        // Works only when the title bar is a RelativeLayout; otherwise neither the title nor the
        // arrow changes.
        if (toolbarTitle != null && toolbarTitle instanceof RelativeLayout) {
            ImageView backView = toolbarTitle.findViewById(R.id.btn_back);
            if (backView != null) {
                if(isArrowShow) {
                    backView.setVisibility(View.VISIBLE);
                }else {
                    backView.setVisibility(View.GONE);
                }
                // The back handler is attached on every call, even when the arrow is hidden. It
                // returns to NO_CALL on this screen only and sends nothing to the server.
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        status = NO_CALL;
                        layoutLocSelect.setVisibility(View.VISIBLE);
                        markerDestroy(startMarker);
                        markerDestroy(endMarker);
                        if(myMarker != null){
                            moveCamera(myMarker.getPosition());
                        }
                        drawCenterMarker();
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarTitle.setVisibility(View.GONE);
                        layoutCallTaxi.setVisibility(View.GONE);
                    }
                });
            }
            TextView titleView = toolbarTitle.findViewById(R.id.toolbar_title);
            titleView.setText(getApplicationContext().getText(title));
        }
    }

    private void openWaitPopup(){
        // Full-screen popup shown at the bottom of the root view. The focus, outside-touch and
        // background settings let it take touches and be dismissed by them.
        pop = new PopupWindow(this);

        View popView = LayoutInflater.from(this).inflate(R.layout.wait_pop, null);
        ImageView cancelCall = popView.findViewById(R.id.btn_cancel_call_taxi);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);

        pop.showAtLocation(popParent, Gravity.BOTTOM, 0, 0);
        pop.update();

        // Cancelling takes a long press, which opens the confirmation dialog.
        cancelCall.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(pop);
                return false;
            }
        });
    }

    /**
     * On confirm, the order is cancelled on the server. The dialog and popup close only if the
     * server confirms; a failed cancel leaves both open.
     */
    private void showDialog(final PopupWindow pop){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认取消订单？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

                if (tripId != null) {
                    CallTaxiUtils.userCancelOrder(tripId, new CallTaxiUtils.UserCancelOrderCallback() {
                        @Override
                        public void userCancelOrder(boolean isCanceled) {
                            if (isCanceled) {
                                status = NO_CALL;
                                Toast.makeText(CallTaxiActivity.this,"订单取消成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                pop.dismiss();
                                layoutLocSelect.setVisibility(View.VISIBLE);
                                markerDestroy(startMarker);
                                markerDestroy(endMarker);
                                if(myMarker != null){
                                    moveCamera(myMarker.getPosition());
                                }
                                drawCenterMarker();
                                toolbar.setVisibility(View.VISIBLE);
                                toolbarTitle.setVisibility(View.GONE);

                            }
                        }
                    });
                }else {
                    // With no trip id, only the dialog closes, a message is shown, and the waiting
                    // popup stays.
                    dialog.dismiss();
                    Toast.makeText(CallTaxiActivity.this,"订单异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Logs in to the chat service with the stored user's credentials. The result is only logged,
     * so a failed login does not stop the screen, but no driver messages will arrive.
     */
    private void easeComLogin(){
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

    /**
     * Skips a null marker. The field keeps its reference, and the draw methods' visibility check
     * decides later whether to rebuild it.
     */
    private void markerDestroy(Marker marker){
        if(marker != null){
            marker.destroy();
        }
    }


    @OnClick(R.id.call_divider_phone)
    void clickCall(){
        // ACTION_CALL places the call straight away instead of opening the dialer. Nothing happens
        // before a driver phone is known.
        if(phone != null && !phone.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    /**
     * Draws both endpoints, frames them and requests a price for the straight-line distance, not
     * the road distance, once a destination is chosen. calculateLineDistance returns metres, so
     * dividing by 1000 gives kilometres: 2500 m becomes 2.5.
     */
    private void updateEstimatedMoney(){
        if (endLatLonPoint == null) {
            return;
        }
        List<LatLng> list = new ArrayList<LatLng>();
        LatLng startLatLng = new LatLng(startLatLonPoint.getLatitude(), startLatLonPoint.getLongitude());
        LatLng endLatLng = new LatLng(endLatLonPoint.getLatitude(), endLatLonPoint.getLongitude());
        list.add(startLatLng);
        list.add(endLatLng);
        drawStartMarker(startLatLng);
        drawEndMarker(endLatLng);
        MapUtils.moveBound(list, aMap);
        float distance = AMapUtils.calculateLineDistance(startLatLng,endLatLng) / 1000;

        CallTaxiUtils.fetchEstimatePrice(distance, new CallTaxiUtils.FetchEstimatePriceCallback() {
            @Override
            public void estimatePriceFetched(float estimatedPrice) {
                // A price of 0 counts as no result, and the previous estimate text stays.
                if(estimatedPrice != 0){
                    estimatePrice.setText(getString(R.string.estimate_price, String.valueOf(estimatedPrice)));
                }
            }
        });
    }
}
