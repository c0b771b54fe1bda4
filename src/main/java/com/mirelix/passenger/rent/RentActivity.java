/*
 * Runs the main passenger rental screen: an AMap map view shows nearby cars as markers, and
 * fragments are swapped in for city choice, plate search, car details and the in-trip panel.
 * Startup goes onCreate, init, initData, then map setup with location polling, permission requests
 * and a GPS check. The first location fix while idle asks the server for the user's trip state and
 * area. The shared NOW_STATE and BEFOUR_RIDING fields decide what marker clicks, map clicks and
 * the rent button do. Deposit and balance checks set PAY_STATE, which picks the page the notice
 * banner opens.
 */
package com.mirelix.passenger.rent;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.common.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.igexin.sdk.PushManager;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.R;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.enums.AppWayEnum;
import com.mirelix.passenger.enums.StuMode;
import com.mirelix.passenger.event.LogoutEvent;
import com.mirelix.passenger.event.ToMainUIEvent;
import com.mirelix.passenger.login.ReamNameAuthenticationActivity;
import com.mirelix.passenger.passengerperinfo.PersonalInfoActivity;
import com.mirelix.passenger.passengerperinfo.PolicyActivity;
import com.mirelix.passenger.passengerrent.PermissionActivity;
import com.mirelix.passenger.passengerrent.RentPayMoneyActivity;
import com.mirelix.passenger.passengerrent.VehicleParksActivity;
import com.mirelix.passenger.passengerrent.recharge.BalanceActivity;
import com.mirelix.passenger.passengerrent.recharge.SelectthedepositActivity;
import com.mirelix.passenger.rent.fragment.CarMsgFragment;
import com.mirelix.passenger.rent.fragment.CityFragment;
import com.mirelix.passenger.rent.fragment.LogisticControlFragment;
import com.mirelix.passenger.rent.fragment.RentingFragment;
import com.mirelix.passenger.rent.fragment.SearchFragment;
import com.mirelix.passenger.rent.logistic.LogisticsFragment;
import com.mirelix.passenger.rent.map.GaoDeMapListener;
import com.mirelix.passenger.rent.map.InitMap;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.BalanceDeposit;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.Certification;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.UpDataAppBackBean;
import com.mirelix.passenger.rest.model.VersionAllow;
import com.mirelix.passenger.rest.model.response.AreaListData;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.support.Constants;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.view.ErrorDialog;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.ui.view.RentDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.CopyAssets;
import com.mirelix.passenger.utils.DensityUtils;
import com.mirelix.passenger.utils.GpsUtils;
import com.mirelix.passenger.utils.MapUtils;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.SessionUtils;
import com.mirelix.passenger.utils.UpdateManager;
import com.mirelix.passenger.utils.VersionUtils;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

/**
 * Implements four callback interfaces so the map helper, the city picker, the in-trip fragment and
 * the plate search fragment can each report back to this activity.
 */
public class RentActivity extends PermissionActivity implements GaoDeMapListener, AreaSelectInterface, RentingFragment.ReturnSuccessListener, SearchFragment.OnRentCarListener {

    @BindView(R.id.rent_map)
    MapView mapView;
    @BindView(R.id.rent_tx)
    TextView rentTx;
    @BindView(R.id.user_city_tx)
    TextView cityTx;
    @BindView(R.id.quick_find_car_layout)
    RelativeLayout rentLayout;    //快速找车--租车 按钮布局
    @BindView(R.id.show_parking)
    ImageView showParkImg;
    @BindView(R.id.customer_img)
    ImageView callCustomer;
    @BindView(R.id.lalala_layout)
    RelativeLayout bottomToolsLayout;
    @BindView(R.id.notice_layout)
    RelativeLayout noticeLayout; //提示布局
    @BindView(R.id.way_logistic_layout) //物流入口
            LinearLayout wayLogisticLayout;
    @BindView(R.id.notice_img)
    ImageView noticeImg;         //提示图标
    @BindView(R.id.notice_txt)
    TextView notiveTx;           //提示信息
    @BindView(R.id.show_insurance_img)
    ImageView insuranceImg;      //保障中的盾牌🛡图标
    @BindView(R.id.refresh_car_img)
    ImageView refreshCar;
    @BindView(R.id.low_power_notice_layout)
    RelativeLayout socTipLayout;
    /**
     * Read once in initData to choose whether the logistics entry is shown; no method in this
     * class assigns it afterwards.
     */
    private boolean showLogicView = true;
    /**
     * Current mode, RENTING or LOGISTIC. Marker clicks, map clicks, the rent button, the customer
     * button and refresh all branch on it, and LOGISTIC mostly answers with a toast from showLog.
     */
    private AppWayEnum APPWAY;

    /**
     * Values held in NOW_STATE. There is no state 3 among them, and setNOW_STATE shows the city
     * label only for ORIGINAL.
     */
    private final int ORIGINAL = 0;   //原始无租车状态
    private final int RIDING = 1;    //租车中
    private final int WAIT_REPLY = 2;//付费成功后未结束订单，
    private final int TO_PAY_MONEY = 4;//未支付订单

    /**
     * Each fragment reference is created lazily on first use and then reused, or set to null when
     * its fragment is removed.
     */
    private CityFragment cityFragment;        //城市选择fragment
    private SearchFragment searchFragment;          //车牌选车选择fragment
    private CarMsgFragment carMsgFragment;          //车辆详情fragment

    private Marker nowMarker;
    private AMap aMap;
    private FragmentTransaction transaction;
    private MediaPlayer mRingPlayer;

    /**
     * Request code for the location settings screen; onActivityResult matches it and runs
     * checkGpsStatus again, so the GPS dialog reappears if location is still off.
     */
    private final int GPS_REQUEST_CODE = 22;
    private InitMap IMap;
    private int iconSize;//marker图标大小
    /**
     * Filled from the selected car's or the trip's admin mobile, and dialed by callCustormer after
     * the CALL_PHONE permission is granted.
     */
    private String custumerNumber = "";//客服电话
    private RentingFragment rentFragment;//骑行页fragment
    private LogisticsFragment logisticsFragment;//物流页面
    private LogisticControlFragment controlFragment;//物流控制fragment
    /**
     * True until the first location fix that arrives while NOW_STATE is ORIGINAL; locatSuccess
     * then runs the camera move, trip state check and area lookup once and clears it.
     */
    private boolean oneRequest = true;
    /**
     * Set to latitude and longitude 0.0 in initData and replaced on each fix, so initAreaState's
     * fallback reads a non-null value.
     */
    private LatLng USER_LATLNG = null;
    /**
     * Static, so it is shared by every instance. getAuthenticationState sets 1 only for a verified
     * ID card with a non-empty id, and rentCarLayout passes it to rentCar as the insurance flag.
     */
    public static int BUY_INSURANCE = 1;
    private FragmentManager fragmentmanager;
    /**
     * Set by server area lookups and by the city picker, and handed to SearchFragment when it is
     * created or shown.
     */
    public String AREA_CODE;
    private final int ERROR_STATE = -1;
    /**
     * 0 means no car is selected, so the rent button opens plate search. -1 means a car is
     * selected and the rent button sends the rent request. selectCarFromMap and clearSelectCar
     * switch between the two.
     */
    private int BEFOUR_RIDING = 0;//租车流程，0点击一次，-1点击两次
    /**
     * TRIP is replaced by rentIngUI, or created by setCar just to carry a car's park list. CAR
     * holds the car chosen for renting and is cleared on every return to idle.
     */
    private RentTrip TRIP;
    private Car CAR;
    /**
     * PAY_STATE codes set by judgeBalanceDeposit. selectNoticeLayout opens the deposit selection
     * page for STUDENT_PAY_DES and the balance page for NOT_STUDENT_PAY_DES or PAY_BALANCE;
     * OTHER_STATE and ERROR_STATE open nothing.
     */
    private final int STUDENT_PAY_DES = 23;     //学生身份备注信息
    private final int NOT_STUDENT_PAY_DES = 24;  //普通租车缴纳备注信息
    private final int PAY_BALANCE = 25;          //余额不足备注信息
    private final int OTHER_STATE = 26;            //其他，有余额，有押金
    private int PAY_STATE = ERROR_STATE;//支付状态
    /**
     * Deposit mode from the area or balance response. judgeBalanceDeposit and the rent error
     * handler act on the values 1 and 2, where 2 is the mode that checks student status.
     */
    private int IS_PAY_RENT = 1;//是否需要押金
    private final int JUMP_OTHER_PAGE_NEED_BACK_REQUST = 1234;
    /**
     * Updated by judgeBalanceDeposit; the rent error handler shows the student review dialog when
     * it is APP_ING.
     */
    private StuMode STU_MODE = StuMode.NO_APP; // 学生身份验证情况
    private int CAR_TYPE = 0;//选择车   0 为 不从上海取车    1   为__需要去上海取车

    /**
     * setContentView must come before ButterKnife.bind so the bound views exist, and init needs
     * those views, such as mapView and wayLogisticLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_layout);
        SessionUtils.login();
        ButterKnife.bind(this);
        init(savedInstanceState);
        //检测个推集成
        PushManager.getInstance().initialize(this);
        // Push is switched on only when the push SDK reports it off.
        if (!PushManager.getInstance().isPushTurnedOn(this)) {
            PushManager.getInstance().turnOnPush(this);
        }
    }

    /**
     * initData runs before initMap, and initMap creates IMap before requestPermission, because the
     * permission callback calls IMap.startLocat.
     */
    private void init(Bundle savedInstanceState) {
        initData();
        // 初始化本地地图
        initMap(savedInstanceState);
        //请求定位权限
        requestPermission();
        checkGpsStatus();
    }

    /**
     * Sets the RENTING mode and the logistics entry visibility, then registers for EventBus events
     * and starts the certification lookup that decides BUY_INSURANCE.
     */
    private void initData() {
        setAPPWAY(AppWayEnum.RENTING);
        if(showLogicView){
            wayLogisticLayout.setVisibility(View.VISIBLE);
        }else{
            wayLogisticLayout.setVisibility(View.GONE);
        }
        // The dimension resource is read as pixels and passed to every MapUtils.drawCarMarker call
        // as the marker icon size.
        iconSize = (int) getResources().getDimension(R.dimen.map_icon_size_small);
        // USER_LATLNG holds 0.0, 0.0 until locatSuccess replaces it.
        setUserLatLng(0.0, 0.0);
        registerEventBus();//初始化EventBus
        getAuthenticationState();
    }

    private void setAPPWAY(AppWayEnum type) {
        APPWAY = type;
    }

    // 权限
    private RxPermissions rxPermissions;

    /**
     * 初始化权限请求
     */
    private void initRxPermission() {
        // Created lazily by requestPermission during onCreate; callCustormer uses rxPermissions
        // directly and relies on that earlier call.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
    }

    /**
     * mapView.onCreate receives the saved state before getMap is read. IMap is built once and
     * starts location with 2 * 1000 = 2000 as its argument.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        if (IMap == null) {
            IMap = new InitMap(this, aMap);
            IMap.startLocat(2 * 1000);
        }
    }

    private void setNowMarker(Marker marker) {
        nowMarker = marker;
    }

    private Marker getNowMarker() {
        if (nowMarker != null) {
            return nowMarker;
        } else {
            return null;
        }
    }

    /**
     * Only markers found among carMarkerList's values are handled, so park markers held in
     * carParkListMsg do nothing. A car marker acts only in ORIGINAL; the RIDING branch is empty.
     */
    private void clickMarker(Marker marker) {
        if (marker != null) {
            if (carMarkerList.containsValue(marker)) {
                setNowMarker(marker);
                if (getNOW_STATE() == ORIGINAL) {
                    //未骑行
                    clickCarMarker(marker);
                } else if (getNOW_STATE() == RIDING) {
                    //骑行中
                }
            }
        }
    }

    private void setBEFOUR_RIDING(int step) {
        BEFOUR_RIDING = step;
    }

    /**
     * Acts only when canRent is 0. Electric 10 or less opens the low power dialog and then still
     * falls through to the state switch: for example electric 8 with state 0 shows both the dialog
     * and the car details. State 0 selects the car, states 1 to 3 report it as rented, and any
     * other state reports maintenance.
     */
    private void clickCarMarker(Marker marker) {
        Car car = (Car) marker.getObject();
        if (car != null) {
            if (car.canRent == 0) {
                if (car.electric <= 10) {
                    showlowSocDialog();
                }
                switch (car.state) {
                    case 0:
                        setMarkerInforWindow(marker);
                        showCarMsgFromCar(car);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        showErrorDialog("车辆租赁中，换一辆试试", ErrorDialog.RENTING);
                        break;
                    default:
                        showErrorDialog("车辆维护中，换一辆试试", ErrorDialog.ERROR_CAR); //默认为维护
                        break;
                }
            } else {
                CommonToast.createToast().ToastShow(0, "维护中");
            }
        }
    }

    /**
     * Builds a new ErrorDialog per call and shows it under the tag "Error"; the second argument
     * picks the dialog's variant, such as ErrorDialog.RENTING.
     */
    public void showErrorDialog(String laterror, int currentstates) {
        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.setData(laterror, currentstates);
        errorDialog.show(getSupportFragmentManager(), "Error");
    }


    private void setCustumerNumber(String number) {
        custumerNumber = number;
    }

    /**
     * Copies the car's parkList onto TRIP, creating an empty RentTrip when none exists, so
     * clickShowParking can list parks before a trip begins. The car's admin must be non-null
     * because its mobile becomes the customer number.
     */
    private void setCar(Car car) {
        CAR = car;
        if (TRIP != null) {
            TRIP.parkList = CAR.parkList;
        } else {
            TRIP = new RentTrip();
            TRIP.parkList = CAR.parkList;
        }
        setCustumerNumber(car.admin.getMobile());
    }

    /**
     * All car info windows are hidden first, so only the given marker's window stays open.
     */
    private void setMarkerInforWindow(Marker marker) {
        hideMarkerInfoWindow();
        marker.showInfoWindow();
    }

    private void hideMarkerInfoWindow() {
        if (carMarkerList != null) {
            for (Marker m : carMarkerList.values()) {
                if (m != null) {
                    m.hideInfoWindow();
                }
            }
        }
    }

    /**
     * 显示车辆详情页面
     */
    private void showCarMsgFromCar(Car car) {
        setCar(car);
        if (carMsgFragment == null) {
            carMsgFragment = new CarMsgFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Car", car);
            carMsgFragment.setArguments(bundle);
            initFragment(R.id.car_msg_fragment, carMsgFragment);
        } else {
            showFragment(carMsgFragment);
        }
        //地图上状态
        selectCarFromMap();
        //车辆详情
        carMsgFragment.setSelectCar(car);
        //画停车点
        removeAllParkerAndPolygon();
        drawParkerRange(car.parkList);
    }

    /**
     * parkList must be non-null. Parks with an empty parkPoints string use olddrawParkerRange, the
     * rest use drawParkerRange, and both add their overlays to carParkListMsg and carParkPolygon
     * so removeAllParkerAndPolygon can find them later.
     */
    private void drawParkerRange(List<Park> parkList) {
        for (Park park : parkList) {
            if (TextUtils.isEmpty(park.parkPoints)) {
                MapUtils.olddrawParkerRange(this, aMap, park, carParkListMsg, carParkPolygon);
            } else {
                MapUtils.drawParkerRange(this, aMap, park, carParkListMsg, carParkPolygon);
            }
        }
    }

    /**
     * Setting -1 makes the next rent button click send the rent request for CAR instead of opening
     * plate search.
     */
    private void selectCarFromMap() {
        setBEFOUR_RIDING(-1);
        callCustomer.setVisibility(View.VISIBLE);//显示电话图表
        rentTx.setText("确定租车");
        rentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the rent button to its plate search role and hides the phone icon, without touching
     * markers or fragments.
     */
    private void clearSelectCar() {
        setBEFOUR_RIDING(0);
        callCustomer.setVisibility(View.INVISIBLE);
        rentTx.setText("输入车牌号租车");
        rentLayout.setVisibility(View.VISIBLE);

    }

    //停车点
    private List<LatLng> parkLatlngs = new ArrayList<>();
    //marker
    private Map<String, Marker> carParkListMsg = new HashMap<>();
    //polygon
    private ArrayList<Polygon> carParkPolygon = new ArrayList<>();

    /**
     * Removes and destroys every park overlay, then empties both collections, so size checks such
     * as the one in drawRentMarkerAndPark see zero afterwards.
     */
    private void removeAllParkerAndPolygon() {
        if (carParkPolygon.size() != 0) {
            for (Polygon polygon : carParkPolygon) {
                polygon.remove();
            }
            carParkPolygon.clear();
        }
        if (carParkListMsg.size() != 0) {
            for (Marker m : carParkListMsg.values()) {
                if (m != null) {
                    m.remove();
                    m.destroy();
                }
            }
            carParkListMsg.clear();
        }
    }

    /**
     * requestEach emits one Permission per name. Only fine location and read storage are acted on;
     * results for the other three names are ignored.
     */
    private void requestPermission() {
        initRxPermission();
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,//存储
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储
                Manifest.permission.ACCESS_FINE_LOCATION,//位置
                Manifest.permission.LOCATION_HARDWARE,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            //位置
                            if (permission.granted) {
                                // Location is restarted with the same 2 * 1000 argument once fine
                                // location is granted.
                                IMap.startLocat(2 * 1000);
                            } else {
                                ToastUtils.show(RentActivity.this, "请到设置页面开启应用定位权限");
                            }
                        } else if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            //存储
                            if (permission.granted) {
                                //检测版本信息
                                updateVersion();

                                // The custom style is enabled with these cache paths before
                                // CopyAssets copies the "mapstyle" assets; the copy's success is
                                // only logged and its failure is ignored.
                                String styleData = "/data/data/com.mirelix.passenger/cache/style.data";
                                String styleExtra = "/data/data/com.mirelix.passenger/cache/style_extra.data";
                                aMap.setCustomMapStyle(new CustomMapStyleOptions()
                                        .setEnable(true)
                                        .setStyleDataPath(styleData)
                                        .setStyleExtraPath(styleExtra));
                                CopyAssets.getInstance(RentActivity.this)
                                        .copyAssetsToSD("mapstyle", "")
                                        .setFileOperateCallback(new CopyAssets.FileOperateCallback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.e("CopyAssets", "Success");
                                            }

                                            @Override
                                            public void onFailed(String error) {
                                            }
                                        });
                            } else {
                                ToastUtils.show(RentActivity.this, "请到设置页面开启应用存储权限");
                            }
                        }
                    }
                });
    }

    /**
     * Every state change goes through here so the city label is shown only in ORIGINAL and hidden
     * in the other states.
     */
    private void setNOW_STATE(int state) {
        Log.e("now", "当前状态：" + state);
        NOW_STATE = state;
        if (NOW_STATE == ORIGINAL) {
            cityTx.setVisibility(View.VISIBLE);
        } else {
            cityTx.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when GpsUtils.isOPen is true. Otherwise the dialog cannot be cancelled by back
     * or by an outside touch, so the settings button is its only exit, and onActivityResult checks
     * again when settings return.
     */
    private void checkGpsStatus() {
        if (!GpsUtils.isOPen()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.custom_dialog_style);
            final AlertDialog alertDialog = builder.create();
            // show is called before window.setContentView so the custom layout replaces the
            // content the dialog installs when it is shown.
            alertDialog.show();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.dialog_gps_layout);
            TextView toSetting = window.findViewById(R.id.to_setting_txt);
            toSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gpsIntent, GPS_REQUEST_CODE);
                }
            });

        }
    }

    /**
     * A loading dialog covers the request. Car markers are drawn only if NOW_STATE is still
     * ORIGINAL when the response arrives, so a trip that started in the meantime keeps its own
     * marker. After the dialog closes, showSecret may open the user agreement.
     */
    private void getNearCars(double userLat, double userLng) {
        final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(this, "车辆刷新中...", 0);
        loadingProgressDialog.show();
        RentUtils.getNearCar(userLat, userLng, new RentUtils.GetNearCarCallback() {
            @Override
            public void getNearCar(List<Car> carList) {
                if (carList != null && carList.size() != 0) {
                    if (NOW_STATE == ORIGINAL) {
                        for (Car car : carList) {
                            MapUtils.drawCarMarker(car, aMap, carMarkerList, iconSize);
                        }
                    }
                }
                if (loadingProgressDialog != null) {
                    loadingProgressDialog.dismiss();
                }
                showSecret();
            }
        });
    }

    /**
     * Appears while the stored flag is true. Agreeing or cancelling stores false, so the dialog is
     * not shown on later refreshes.
     */
    private void showSecret() {
        if (SpUtils.getSecretDialog()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("用户协议");
            builder.setMessage("请你务必审慎阅读，充分理解'用户协议'的各项条款，包括但不限于:为了向你提供使用车辆等服务，我们需要收集你的设备等信息。\n" +
                    " 你可阅读《用户协议》了解详细信息，如你同意，请点击同意并开始接受我们的服务");
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SpUtils.saveSecretDialog(false);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SpUtils.saveSecretDialog(false);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SpUtils.saveSecretDialog(false);
                }
            });
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Starts at ORIGINAL and is read directly or through getNOW_STATE by most click and map
     * handlers.
     */
    private int NOW_STATE = ORIGINAL;

    private int getNOW_STATE() {
        return NOW_STATE;
    }

    /**
     * Car markers on the map, with keys supplied by MapUtils. clickMarker finds car markers by
     * value, and showOneMarkerInfoWindow looks them up by controllerId.
     */
    private Map<String, Marker> carMarkerList = new HashMap<>();

    /**
     * Clears park overlays and car markers together, leaving both collections empty.
     */
    private void cleanAllMapMarker() {
        removeAllParkerAndPolygon();
        clearCarMarker();
    }

    private void clearCarMarker() {
        if (carMarkerList.size() != 0) {
            for (Marker marker : carMarkerList.values()) {
                if (marker != null) {
                    marker.remove();
                    marker.destroy();//回收
                }
            }
            carMarkerList.clear();
        }
    }

    /**
     * cleanAllMapMarker runs first, so the empty checks that follow both pass and the map ends
     * with this one car and its parks.
     */
    private void drawRentMarkerAndPark(Car car) {
        cleanAllMapMarker();
        drawCarMarker(car);
        if (carParkPolygon.size() == 0) {
            drawParkerRange(car.parkList);
        }
    }

    /**
     * Draws only when carMarkerList is empty, so calling it after cleanAllMapMarker adds just this
     * car.
     */
    private void drawCarMarker(Car car) {
        if (carMarkerList.size() == 0) {
            MapUtils.drawCarMarker(car, aMap, carMarkerList, iconSize);
        }
    }

    private void drawCarMarker(RentTrip trip) {
        if (carMarkerList.size() == 0) {
            MapUtils.drawCarMarker(trip, aMap, carMarkerList, iconSize);
        }
    }

    private void drawRentMarkerAndPark(RentTrip trip) {
        cleanAllMapMarker();
        drawCarMarker(trip);
        if (carParkPolygon.size() == 0) {
            drawParkerRange(trip.parkList);
        }
    }

    /**
     * The show flag matters only in RIDING; ORIGINAL hides the shield, and WAIT_REPLY or
     * TO_PAY_MONEY leave it as it is.
     */
    private void showOrhideInsuranceImg(boolean show) {
        if (NOW_STATE == RIDING) {
            if (show) {
                insuranceImg.setVisibility(View.VISIBLE);
            } else {
                insuranceImg.setVisibility(View.GONE);
            }
        } else if (NOW_STATE == ORIGINAL) {
            insuranceImg.setVisibility(View.GONE);
        }
    }

    /**
     * 判断该用户是骑行中还是空闲中
     */
    private void checkUiState() {
        RentUtils.checkUiState(new RentUtils.CheckUiCallBack() {
            @Override
            public void onORIGINAL(RentTrip trip) {
                setNOW_STATE(ORIGINAL);
                // Passes true because rentingToOrOriginalUI(false) would call checkUiState again
                // and loop.
                rentingToOrOriginalUI(true);
                getNearCars(GlobalContext.USER_LAT, GlobalContext.USER_LNG);
            }

            @Override
            public void onRIDING(RentTrip trip) {
                setNOW_STATE(RIDING);
                rentIngUI(trip);
            }

            @Override
            public void onWAIT_REPLY(RentTrip trip) {
                setNOW_STATE(WAIT_REPLY);
                rentIngUI(trip);
            }

            @Override
            public void onTO_PAY_MONEY(RentTrip trip) {
                setNOW_STATE(TO_PAY_MONEY);
                Intent intent = new Intent(RentActivity.this, RentPayMoneyActivity.class);
                intent.putExtra("tripId", trip.rentTripId);
                startActivity(intent);
            }

            @Override
            public void onError() {
                setNOW_STATE(ORIGINAL);
                rentingToOrOriginalUI(true);
                getNearCars(GlobalContext.USER_LAT, GlobalContext.USER_LNG);
            }

            @Override
            public void onFailure() {
                getNearCars(GlobalContext.USER_LAT, GlobalContext.USER_LNG);
            }
        });

    }

    /**
     * 根据经纬度获取用户所在区域
     *
     * @param lat
     * @param lng
     */
    private void initArea(double lat, double lng) {
        RentUtils.initArea(lat, lng, new RentUtils.InitAreaListner() {
            @Override
            public void onSuccess(String areacode, String name, int IS_PAY_DEPOSIT) {
                judgeBalanceDeposit();
                AREA_CODE = areacode;
                setAreaCityListUi(name, IS_PAY_DEPOSIT);
            }

            @Override
            public void onError(String areacode, String name, int IS_PAY_DEPOSIT) {
                judgeBalanceDeposit();
                AREA_CODE = areacode;
                setAreaCityListUi("未知", 1);
            }

            @Override
            public void onFailed() {
                judgeBalanceDeposit();
                setAreaCityListUi("未知", 1);
            }
        });
    }

    /**
     * @param name       城市名字
     * @param IS_PAY_TAG 押金模式
     */
    private void setAreaCityListUi(String name, int IS_PAY_TAG) {
        setIS_PAY_MODE(IS_PAY_TAG);
    }

    /**
     * 设置缴纳押金方式
     *
     * @param IS_PAY_TAG 押金模式
     */
    private void setIS_PAY_MODE(int IS_PAY_TAG) {
        Log.e("despion", "设置是否需要缴拿押金----" + IS_PAY_TAG);
        IS_PAY_RENT = IS_PAY_TAG;
    }

    /**
     * 页面启动后拿取区域信息
     */
    private void initAreaState() {
        RentUtils.userArea(new RentUtils.UserAreaListener() {
            @Override
            public void onSuccess(AreaListData data) {
                AREA_CODE = data.area_code;
                GlobalContext.USER_AREA = data.area_name;
                IS_PAY_RENT = data.deposit_mode;//设置免押金状态和学生缴费状态
                setAreaCityListUi(data.area_name, data.deposit_mode);
                judgeBalanceDeposit();
            }

            @Override
            public void onFailed() {//拿取失败，用自己定位获取一次
                if (USER_LATLNG != null) {
                    initArea(USER_LATLNG.latitude, USER_LATLNG.longitude);
                } else {
                    CommonToast.createToast().ToastShow(2, "位置异常");
                }
            }
        });
    }

    /**
     * 设置User位置
     */
    private void setUserLatLng(double lat, double lng) {
        USER_LATLNG = new LatLng(lat, lng);
    }

    /**
     * Each helper starts a new transaction in the shared transaction field and commits it. replace
     * puts the fragment into the container in place of whatever was there.
     */
    private void initFragment(int id, Fragment fragment) {
        if (fragmentmanager == null) {
            fragmentmanager = getSupportFragmentManager();
        }
        transaction = fragmentmanager.beginTransaction();
        transaction.replace(id, fragment);
        transaction.commit();
    }

    private void showFragment(Fragment fragment) {
        if (fragmentmanager == null) {
            fragmentmanager = getSupportFragmentManager();
        }
        transaction = fragmentmanager.beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }


    /**
     * Does nothing for a null or already hidden fragment, so callers may pass a fragment that was
     * never created.
     */
    private void hideFragment(Fragment fragment) {
        if (fragment != null && fragment.isVisible()) {
            if (fragmentmanager == null) {
                fragmentmanager = getSupportFragmentManager();
            }
            transaction = fragmentmanager.beginTransaction();
            transaction.hide(fragment);
            transaction.commit();
        }

    }

    /**
     * Toggles the city picker. The first call adds it with replace and then shows it. The listener
     * is set again on each call, and isVisible decides between hide and show.
     */
    private void showSelectFragment(int id) {
        if (fragmentmanager == null) {
            fragmentmanager = getSupportFragmentManager();
        }
        transaction = fragmentmanager.beginTransaction();
        if (cityFragment == null) {
            cityFragment = new CityFragment();
            transaction.replace(id, cityFragment);
        }
        cityFragment.setAreaInterface(this);
        if (cityFragment.isVisible()) {
            transaction.hide(cityFragment);
        } else {
            transaction.show(cityFragment);
        }
        transaction.commit();
    }

    /**
     * @param visiblity
     * @param id        -1为无图标
     * @param TX        显示文字
     */
    private void setNoticeLayoutMsg(int visiblity, int id, String TX) {
        noticeLayout.setVisibility(visiblity);
        if (id != -1) {
            noticeImg.setImageResource(id);
        }
        notiveTx.setText(TX);
    }

    private void setPAY_STATE(int state) {
        PAY_STATE = state;
    }

    private int getPAY_STATE() {
        return PAY_STATE;
    }

    /**
     * Starts the activity with startActivity, so no result comes back to onActivityResult.
     */
    private void startActivityForBack(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Returns the screen to idle: selection, CAR, shield, details, trip panel, markers and the low
     * power tip. With uiOnly false, as from onRefreshAll, it also asks the server for the trip
     * state and re-checks the deposit.
     */
    private void rentingToOrOriginalUI(boolean uiOnly) {
        clearSelectCar();//清除选择车辆状态
        CAR = null;
        showOrhideInsuranceImg(false);
        setNOW_STATE(ORIGINAL);
        if (carMsgFragment != null && carMsgFragment.isVisible()) {
            hideFragment(carMsgFragment);
        }
        if (rentFragment != null && rentFragment.isVisible()) {
            hideRentFragment();
        }
        cleanAllMapMarker();
        socTipLayout.setVisibility(View.GONE);
        if (!uiOnly) {
            checkUiState();
            judgeBalanceDeposit();
        }
    }

    //判断押金情况 考虑是不是学生
    private void judgeBalanceDeposit() {
        if (getNOW_STATE() != ORIGINAL) {
            return;
        }
        RentUtils.getBalanceDeposit(new RentUtils.GetBalanceDepositCallback() {
            @Override
            public void getBalanceDepositCallback(BalanceDeposit balanceDeposit, StuMode mode) {
                if (balanceDeposit != null) {
                    STU_MODE = mode;
                    IS_PAY_RENT = balanceDeposit.depositMode;
                    // Mode 1 checks deposit first, then balance. For example, deposit 100 with
                    // balance 0 gives PAY_BALANCE and the top-up banner, and a positive balance
                    // gives OTHER_STATE with the banner hidden.
                    if (IS_PAY_RENT == 1) {
                        if (balanceDeposit.deposit <= 0) {
                            //无押金
                            setPAY_STATE(NOT_STUDENT_PAY_DES);
                            setNoticeLayoutMsg(View.VISIBLE, -1, "您还未交纳押金，点我快速交纳");
                        } else {
                            if (balanceDeposit.balance <= 0) {
                                //无余额
                                setPAY_STATE(PAY_BALANCE);
                                setNoticeLayoutMsg(View.VISIBLE, -1, "您的余额不足,点我快速充值");
                            } else {
                                setPAY_STATE(OTHER_STATE);
                                setNoticeLayoutMsg(View.GONE, -1, " 健康出行，骑骑出行");
                            }
                        }
                    } else if (IS_PAY_RENT == 2) {
                        // default is written before PASS_APP, but Java still sends PASS_APP to its
                        // own case, and default ends in break. For example, PASS_APP with deposit
                        // 0 and balance 5 gives OTHER_STATE, because that case checks only the
                        // balance.
                        switch (mode) {
                            case APP_ING:
                                setPAY_STATE(STUDENT_PAY_DES);
                                setNoticeLayoutMsg(View.VISIBLE, -1, "学生认证审核中");
                                break;
                            default:
                                if (balanceDeposit.deposit <= 0) {
                                    //无押金
                                    setPAY_STATE(STUDENT_PAY_DES);
                                    setNoticeLayoutMsg(View.VISIBLE, -1, "您还未交纳押金，点我快速交纳");
                                } else {
                                    if (balanceDeposit.balance <= 0) {
                                        //无余额
                                        setPAY_STATE(PAY_BALANCE);
                                        setNoticeLayoutMsg(View.VISIBLE, -1, "您的余额不足,点我快速充值");
                                    } else {
                                        setPAY_STATE(OTHER_STATE);
                                        setNoticeLayoutMsg(View.GONE, -1, "骑骑出行,健康出行");
                                    }
                                }
                                break;
                            case PASS_APP:
                                if (balanceDeposit.balance <= 0) {
                                    //无余额
                                    setPAY_STATE(PAY_BALANCE);
                                    setNoticeLayoutMsg(View.VISIBLE, -1, "您的余额不足,点我快速充值");
                                } else {
                                    setPAY_STATE(OTHER_STATE);
                                    setNoticeLayoutMsg(View.GONE, -1, "骑骑出行,健康出行");
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 销毁地图并取消注册EventBus
     */
    private void finishpage() {
        IMap.stopLocat();
        mapView.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化EventBus
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The GPS settings result triggers a new GPS check. Every other result is handed to
     * rentFragment when it exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_REQUEST_CODE) {
            checkGpsStatus();
        } else {
            if (rentFragment != null) {
                rentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Returning to the activity while idle refreshes the deposit banner, for example after a
     * payment page. While riding it asks the trip panel to fetch the car's location for its own
     * TRIP.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (NOW_STATE == ORIGINAL) {
            judgeBalanceDeposit();
        } else if (getNOW_STATE() == RIDING) {
            if (rentFragment != null) {
                rentFragment.getCarLocation(rentFragment.TRIP);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishpage();
    }

    /**
     * With no fix, the city label shows a fixed app text instead of a city.
     */
    @Override
    public void locatError() {
        cityTx.setText("骑骑出行");
    }

    /**
     * Each fix updates USER_LATLNG and the city label when the city is known. The first fix while
     * idle moves the camera, at zoom 18.5, to GlobalContext.USER_LAT and USER_LNG rather than to
     * this fix's values, then loads the trip state and the area.
     */
    @Override
    public void locatSuccess(AMapLocation locat) {
        setUserLatLng(locat.getLatitude(), locat.getLongitude());
        if (!TextUtils.isEmpty(locat.getCity())) {
            cityTx.setText(locat.getCity() + "");
        }
        //未骑行状态，且是第一次请求数据，显示本地位置
        if (getNOW_STATE() == ORIGINAL && oneRequest) {
            //第一次请求数据
            LatLng userlatlng = new LatLng(GlobalContext.USER_LAT, GlobalContext.USER_LNG);
            MapUtils.moveCamera(userlatlng, 18.5f, aMap);
            checkUiState();
            initAreaState();
            oneRequest = false;

        }
    }

    /**
     * Asks for confirmation first. ACTION_CALL dials at once, which needs the CALL_PHONE
     * permission that callCustormer requests before calling here.
     */
    private void callPhone(String phoneNum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.custom_dialog_style);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_dialog_layout);
        TextView contentTx = window.findViewById(R.id.content);
        TextView leftTx = window.findViewById(R.id.cancel);
        TextView rightTx = window.findViewById(R.id.ensure);
        contentTx.setText("确定拨打" + phoneNum + "?");
        leftTx.setText("取消");
        rightTx.setText("确定");
        leftTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }
        });
    }

    /**
     * 车牌号租车
     */
    private void rentCar(Car car, int IS_INSURANCE, int DESPION) {
        LoadingProgressDialog progressDialog = new LoadingProgressDialog(this, "租车申请中...", 0);
        progressDialog.show();
        RentUtils.askRent(car.sn, 1, car.type, car.controllerId, DESPION, IS_INSURANCE, new RentUtils.AskRentCallback() {
            @Override
            public void askRent(RentTrip trip, String controllerId) {
                if (trip != null) {
                    setNOW_STATE(RIDING);
                    rentIngUI(trip);
                    if(trip.isBuyIsurance == 1){
                        CommonToast.createToast().ToastShow(2,"您尚有保险处于生效期，无需再次购买!");
                        showOrhideInsuranceImg(true);
                    }
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, new RentUtils.AskRentErrorCallback() {
            @Override
            public void askRentError(int errorcode) {
                progressDialog.dismiss();
                switch (errorcode) {
                    case 2:
                        CommonToast.createToast().ToastShowTop(2, "您的押金不足,请您冲押金后再租车!");
                        if (IS_PAY_RENT == 1) {
                            Intent intent = new Intent(RentActivity.this, BalanceActivity.class);
                            startActivity(intent);
                        } else if (IS_PAY_RENT == 2) {
                            if (STU_MODE == StuMode.APP_ING) { //认证审核中
                                showStudentDialog();
                            }
                        }
                        break;
                    case 3:
                        CommonToast.createToast().ToastShowTop(2, "您的余额不足,请您冲值后再租车!");
                        Intent intent = new Intent(RentActivity.this, BalanceActivity.class);
                        startActivity(intent);
                        break;
                    case 60:
                        final RentDialog dialog = new RentDialog();
                        dialog.setDialogString("未实名认证", "根据相关法规，您需要进行实名认证，认证结束后方可使用车辆", "取消", "去认证");
                        dialog.setListener(new RentDialog.DialogListener() {
                            @Override
                            public void leftClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightClick() {
                                Intent intent = new Intent(RentActivity.this, ReamNameAuthenticationActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.show(getSupportFragmentManager(),null);
                        break;
                }
            }
        });
    }

    /**
     * 获取版本更新数据
     */
    private void updateVersion() {
        //获取版本升级信息
        String apkVersion = VersionUtils.getSimpleAppVersionName(this).toString()
                + "" + "_" + "android_qiqi_"
                + Build.MODEL + "_" + Build.VERSION.SDK + "_"
                + Build.VERSION.RELEASE;
        Log.e("版本信息", apkVersion);
        RentUtils.updateVersion(apkVersion, new RentUtils.UpdateVersionCallback() {
            @Override
            public void updateVersion(VersionAllow responseBean) {
                // The request time is stored before the null check, so it is saved even when the
                // response is null.
                SpUtils.putLong("RequestTime", System.currentTimeMillis());
                if (responseBean == null) {
                    return;
                }
                // allowFlag true goes to the separate getNewApp check. Otherwise the response's
                // own versionInfo feeds UpdateManager, and any exception, such as a null
                // versionInfo, is printed and dropped.
                if (responseBean.allowFlag) {
                    getNewApp();
                    return;
                } else {
                    try {
                        VersionUtils.ServiceName = responseBean.versionInfo.versionName;
                        Constants.appUrl = responseBean.versionInfo.url;
                        UpdateManager mUpdateManager = new UpdateManager(RentActivity.this);
                        mUpdateManager.checkUpdateInfo(responseBean.versionInfo.versionName,
                                responseBean.versionInfo.versionCode, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The left button opens the deposit selection page so the user can pay a deposit while student
     * review is pending; the right one just closes with a toast.
     */
    private void showStudentDialog() {
        final RentDialog dialog = new RentDialog();
        dialog.setDialogString("学生认证审核中",
                "学生认证审核中，您无法使用免押金租车。如果急需用车，可以充值押金，快速用车", "快速用车", "等待审核");
        dialog.setListener(new RentDialog.DialogListener() {
            @Override
            public void leftClick() {
                Intent intent = new Intent(RentActivity.this, SelectthedepositActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void rightClick() {
                dialog.dismiss();
                CommonToast.createToast().ToastShowTop(2, "工作人员正在加速审核中,请保持关注");
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Both buttons carry the same label and only close the dialog.
     */
    private void showlowSocDialog() {
        final RentDialog dialog = new RentDialog();
        dialog.setDialogString("低电量报警"
                , "车辆电量较低，请快速还车到指定停车点。\n如果无法还车到停车点，可能产生额外的调度费用。"
                , "知道了", "知道了");
        dialog.setListener(new RentDialog.DialogListener() {
            @Override
            public void leftClick() { dialog.dismiss(); }

            @Override
            public void rightClick() { dialog.dismiss(); }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Asks for the "android" version with 1 as the second argument. An update is offered only when
     * errorCode is "0", the version names differ and the local code is lower. For example local
     * code 12 with server "13" offers it, while server "12" with a different name does not. A
     * non-numeric code throws inside the try and is only printed.
     */
    private void getNewApp() {
        RestClient.getRestService().getVersion("android", 1).enqueue(new Callback<UpDataAppBackBean>() {
            @Override
            public void onResponse(Call<UpDataAppBackBean> call, Response<UpDataAppBackBean> response) {
                if (response.body() != null && response.body().getErrorCode().equals("0")) {
                    try {
                        VersionUtils.ServiceName = response.body().getData().getVersionName();
                        Constants.appUrl = response.body().getData().getUrl();
                        UpdateManager mUpdateManager = new UpdateManager(RentActivity.this);
                        /**判断版本是否需要更新**/
                        if (!VersionUtils.getVersionName(GlobalContext.getGlobalContext()).equals(response.body().getData().getVersionName())) {
                            if (VersionUtils.getSimpleAppVersionCode(GlobalContext.getGlobalContext()) <
                                    Integer.parseInt(response.body().getData().getVersionCode())) {
                                mUpdateManager.checkUpdateInfo(response.body().getData().getVersionName(), response.body().getData().getVersionCode(), true);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<UpDataAppBackBean> call, Throwable t) {

            }
        });
    }


    /**
     * Spins the refresh icon from 0 to 720 degrees, two full turns; the set's 1000 duration
     * applies to the animator it plays. The listener callbacks are empty.
     */
    private void startRefreshAnimation() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(refreshCar, "rotation", 0f, 720f);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        //属性动画集合类,播放顺序
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(1000);
        animSet.play(objectAnimator);
        animSet.start();
    }

    /**
     * 底部边距
     *
     * @param bottom
     */
    private void setBottomMargin(int bottom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomToolsLayout.getLayoutParams();
        params.setMargins(0, 0, 0, bottom);
        bottomToolsLayout.setLayoutParams(params);
    }

    /**
     * 显示骑行中fragment
     */
    private void showRentingFragment(RentTrip trip) {
        setNOW_STATE(RIDING);
        if (rentFragment == null) {
            rentFragment = new RentingFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("trip", trip);
            rentFragment.setArguments(bundle);
        }
        rentFragment.setSuccessListener(this);
        rentFragment.setTRIP(trip);
        initFragment(R.id.renting_fragment, rentFragment);
        showFragment(rentFragment);//显示骑行中的fragment
        setBottomMargin(0);
    }

    /**
     * 隐藏骑行中fragment
     */
    private void hideRentFragment() {
        if (rentFragment != null && rentFragment.isVisible()) {
            transaction = fragmentmanager.beginTransaction();
            transaction.remove(rentFragment);
            transaction.commit();
            rentFragment = null;
        }
        setBottomMargin(DensityUtils.dip2px(RentActivity.this, 38));

    }

    /**
     * Toggles plate search. The to_user_info image's tag records the state: "SETTING" while search
     * is open and "HIDE" while it is closed, which leftTopImageClick reads. The rent listener is
     * removed while hidden and set again, along with the area code, on each show.
     */
    private void showSearchPlantNumberFragment() {
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            searchFragment.setAreaCode(AREA_CODE);
            searchFragment.setOnRentCarListener(this);
            initFragment(R.id.select_city_fragment, searchFragment);

            $(R.id.toolbar).setBackgroundColor(Color.WHITE);
            ((ImageView) $(R.id.to_user_info)).setImageResource(R.drawable.arrow_left);
            ((ImageView) $(R.id.to_user_info)).setTag("SETTING");
        } else {
            if (searchFragment.isVisible()) {//隐藏
                hideFragment(searchFragment);
                searchFragment.setOnRentCarListener(null);
                $(R.id.toolbar).setBackgroundResource(R.mipmap.new_toolbar_bg_img);
                ((ImageView) $(R.id.to_user_info)).setImageResource(R.mipmap.to_info);
                ((ImageView) $(R.id.to_user_info)).setTag("HIDE");
            } else {//显示
                showFragment(searchFragment);
                searchFragment.setOnRentCarListener(this);
                searchFragment.setAreaCode(AREA_CODE);
                $(R.id.toolbar).setBackgroundColor(Color.WHITE);
                ((ImageView) $(R.id.to_user_info)).setImageResource(R.drawable.arrow_left);
                ((ImageView) $(R.id.to_user_info)).setTag("SETTING");
            }
        }
    }

    /**
     * 切换界面模式操作
     */
    private void setMainUIFromWayType(AppWayEnum type) {
        aMap.clear();
        switch (type) {
            case RENTING:
                //按钮切换
                setRentTx("输入车牌号码");
                showParkImg.setVisibility(View.VISIBLE);
                break;
            case LOGISTIC:
                //按钮切换
                setRentTx("预约车辆");
                showParkImg.setVisibility(View.INVISIBLE);
                break;
        }
    }


    //****************************************OnClick********************************
    private void setRentTx(String s) {
        rentTx.setText("" + s);
    }

    /**
     * A "HIDE" tag means search is closed, so the icon opens the personal info page; any other tag
     * closes search after hiding the soft keyboard.
     */
    @OnClick(R.id.to_user_info)
    void leftTopImageClick() {
        if (((String) ((ImageView) $(R.id.to_user_info)).getTag()).equals("HIDE")) {
            Intent intent = new Intent(this, PersonalInfoActivity.class);
            startActivity(intent);
        } else {
            if (searchFragment != null) {
                searchFragment.hintSoftBoard();
            }
            showSearchPlantNumberFragment();
        }

    }

    /**
     * Animates to GlobalContext's coordinates at zoom 18, slightly wider than the 18.5 used on the
     * first fix.
     */
    @OnClick(R.id.refresh_location_img)
    void moveToUserCenter() {
        if (aMap != null) {
            LatLng nowLatlng = new LatLng(GlobalContext.USER_LAT, GlobalContext.USER_LNG);
            MapUtils.animateCamera(nowLatlng, 18f, aMap);
        }
    }

    //****************************************OnClick********************************

    //****************************************MapListener*****************************

    /**
     * marker点击
     *
     * @param marker
     */
    @Override
    public boolean MarkerClick(Marker marker) {
        if (getAPPWAY() == AppWayEnum.RENTING) {
            clickMarker(marker);
        } else if (getAPPWAY() == AppWayEnum.LOGISTIC) {
            showLog();
        }
        return true;
    }

    /**
     * 自定义marker信息窗口
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.layout_new_marker
                , null);
        TextView staTx = view.findViewById(R.id.car_status_txt);
        return view;
    }

    /**
     * 地图静止回调
     */
    @Override
    public void onMapStable() {
    }

    /**
     * Shared response for actions that logistics mode does not handle.
     */
    private void showLog() {
        CommonToast.createToast().ToastShow(0, "现在时物流模式");
    }

    /**
     * In rent mode a map tap deselects the car only while idle with a car selected, that is
     * BEFOUR_RIDING -1; the RIDING branch is empty.
     */
    @Override
    public void onMapClick() {
        if (getAPPWAY() == AppWayEnum.RENTING) {
            if (NOW_STATE == ORIGINAL && BEFOUR_RIDING == -1) {
                //未骑行状态，且拥有车辆信息
                //隐藏marker窗口，隐藏选车
                setUiWhenClickMapNoRiding();
            } else if (NOW_STATE == RIDING) {
                //骑行中
            }
        } else if (getAPPWAY() == AppWayEnum.LOGISTIC) {
            showLog();
        }
    }

    /**
     * Undoes a car selection: info windows, park overlays, the details panel and the rent button
     * state. The car markers stay on the map.
     */
    private void setUiWhenClickMapNoRiding() {
        hideMarkerInfoWindow();
        removeAllParkerAndPolygon();
        hideFragment(carMsgFragment);
        clearSelectCar();
    }


    /**
     * Collects the tapped marker, each park marker and the tapped marker again, then fits the
     * camera to those points with 50 dp padding. For example, a car with two parks gives four
     * points.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        parkLatlngs.clear();
        parkLatlngs.add(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
        for (Marker m : carParkListMsg.values()) {
            if (m != null) {
                parkLatlngs.add(new LatLng(m.getPosition().latitude, m.getPosition().longitude));
            }
        }
        parkLatlngs.add(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
        MapUtils.moveBound(parkLatlngs, aMap, DensityUtils.dip2px(this, 50), 0.4f, 0.2f);
    }

    /**
     * ReturnSuccessListener    成功实现方法  骑行中fragment回调
     * 骑行中状态改变
     */
    @Override
    public void returnSuccess() {
        CAR = null;
        setNOW_STATE(TO_PAY_MONEY);
        if (rentFragment != null && rentFragment.isVisible()) {
            hideRentFragment();
        }
        cleanAllMapMarker();
    }

    /**
     * Lets the trip panel ask for a fresh server check of the trip state.
     */
    @Override
    public void refreshUI() {
        checkUiState();
    }

    /**
     * Moves the riding car's marker only in RIDING, so late position reports after the trip ends
     * are ignored.
     */
    @Override
    public void onRefreshCarPosition(LatLng latLng, String controllerId) {
        if (latLng != null && getNOW_STATE() == RIDING) {
            //骑行中，设置车位置
            MapUtils.setRindingCarPosition(latLng, controllerId, carMarkerList);
        }
    }

    //**********************地图监听回调******************************

    //********************* OnRentCarListener回调－**************************
    @Override
    public void onConfirmCar(Car car) {
        if (car != null) {
            if ("shanghai".equals(car.bodaoid)) {
                setCarType(1);
            } else {
                setCarType(0);
            }
            showSearchPlantNumberFragment();
            cleanAllMapMarker();
            showCarMsgFromCar(car);
            drawCarMarker(car);
            LatLng carLatlng = new LatLng(car.lat, car.lng);
            MapUtils.moveCamera(carLatlng, 18.5f, aMap);
            //显示车辆信息
            showOneMarkerInfoWindow(car.controllerId);
        }
    }

    /**
     * Lets the search fragment ask for a fresh server area lookup.
     */
    @Override
    public void onRefreshArea() {
        initAreaState();
    }
    //********************* OnRentCarListener回调－**************************

    private void setCarType(int type) {
        CAR_TYPE = type;
    }

    /**
     * 骑行中ui
     *
     * @param trip
     */
    private void rentIngUI(RentTrip trip) {
        TRIP = trip;
        //有保险显示盾牌  赋予TRIP数据
        if (trip.isIsured == 1) {
            showOrhideInsuranceImg(true);
        } else {
            showOrhideInsuranceImg(false);
        }

        //车辆信息
        if (carMsgFragment != null) {
            hideFragment(carMsgFragment);
        }
        drawRentMarkerAndPark(trip);
        //显示车辆信息
        showOneMarkerInfoWindow(trip.controllerId);

        //电话图标显示
        callCustomer.setVisibility(View.VISIBLE);
        setCustumerNumber(trip.admin.getMobile() + "");
        //车牌号租车按钮
        rentLayout.setVisibility(View.GONE);

        //显示电量过低提示
        isShowSocTip(trip.electric);

        //骑行中fragment
        showRentingFragment(trip);
    }

    /**
     * Does nothing when no marker is stored under this controllerId.
     */
    private void showOneMarkerInfoWindow(String controllerId) {
        if (carMarkerList != null) {
            if (carMarkerList.containsKey(controllerId)) {
                Marker rindingMarker = carMarkerList.get(controllerId);
                if (rindingMarker != null) {
                    rindingMarker.showInfoWindow();
                }
            }
        }
    }

    /**
     * Shows the tip at 20 or below: 20 shows it and 21 hides it. This limit is higher than the 10
     * that triggers the low power dialog on car selection.
     */
    public void isShowSocTip(int soc) {
        if (soc <= 20) {
            socTipLayout.setVisibility(View.VISIBLE);
        } else {
            socTipLayout.setVisibility(View.GONE);
        }
    }

    private AppWayEnum getAPPWAY() {
        return APPWAY;
    }

    //*********************** AreaSelectInterface 回调******************************
    @Override
    public void onChange(String area_code, String area_Name, int deposit_mode) {
        //选择地区回调  --deposit_mode  押金模式
        AREA_CODE = area_code;
        showSelectFragment(R.id.city_fragment);
        setIS_PAY_MODE(deposit_mode);
        judgeBalanceDeposit();
    }

    /**
     * Toggles the city picker, which closes it when it is visible.
     */
    @Override
    public void onFinishPage() {
        showSelectFragment(R.id.city_fragment);
    }

    /**
     * Switching back to rent mode clears the map's overlays and restores the rent button label and
     * park icon.
     */
    @OnClick(R.id.way_rent_layout)//租车入口
    void onWayRentLayout() {
        setAPPWAY(AppWayEnum.RENTING);
        setMainUIFromWayType(APPWAY);
    }

    /**
     * Blocked during RIDING. Otherwise any car selection is undone before the map is cleared for
     * logistics mode.
     */
    @OnClick(R.id.way_logistic_layout)//物流入口
    void onWayLogisticLayout() {
        if (NOW_STATE != RIDING) { //不是骑行中才能物流
            setAPPWAY(AppWayEnum.LOGISTIC);
            setUiWhenClickMapNoRiding();
            setMainUIFromWayType(APPWAY);
        }
    }

    @OnClick(R.id.rent_area_name)//选择城市
    void selectArea() {
    }

    /**
     * PAY_STATE from judgeBalanceDeposit picks the page; OTHER_STATE and ERROR_STATE do nothing.
     */
    @OnClick(R.id.notice_layout)//状态显示布局
    void selectNoticeLayout() {
        switch (getPAY_STATE()) {
            case STUDENT_PAY_DES://学生预授权
                startActivityForBack(SelectthedepositActivity.class);
                break;
            case NOT_STUDENT_PAY_DES://租车
            case PAY_BALANCE://余额
                startActivityForBack(BalanceActivity.class);
                break;
        }
    }

    /**
     * With no car selected (0) it toggles plate search. With a selected car (-1) it rents CAR,
     * which setCar filled, with DESPION 3 for bodaoid "shanghai" and 0 otherwise.
     */
    @OnClick(R.id.quick_find_car_layout)//租车按钮
    void rentCarLayout() {
        if (getAPPWAY() == AppWayEnum.RENTING) {
            if (BEFOUR_RIDING == 0) {
                showSearchPlantNumberFragment();
            } else if (BEFOUR_RIDING == -1) {
                if ("shanghai".equals(CAR.bodaoid)) {
                    rentCar(CAR, BUY_INSURANCE, 3);
                } else {
                    rentCar(CAR, BUY_INSURANCE, 0);
                }
            }
        } else if (getAPPWAY() == AppWayEnum.LOGISTIC) {
            showLog();
        }
    }

    /**
     * Asks for CALL_PHONE each time; once granted, rent mode opens the call dialog for the stored
     * number.
     */
    @OnClick(R.id.customer_img)//客服
    void callCustormer() {//需要申请电话权限
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            if (getAPPWAY() == AppWayEnum.RENTING) {//租车功能
                                if (custumerNumber != null) {
                                    callPhone(custumerNumber);
                                }
                            } else if (getAPPWAY() == AppWayEnum.LOGISTIC) {//物流功能
                                showLog();
                            }
                        } else {
                            CommonToast.createToast().ToastShow(2, "请到设置页面开启拨打电话权限");
                        }
                    }
                });
    }

    /**
     * Full refresh: animation, idle UI reset, then a server trip state and deposit check through
     * rentingToOrOriginalUI(false).
     */
    @OnClick(R.id.btn_refresh)
    void onRefreshAll() {
        startRefreshAnimation();
        if (getAPPWAY() == AppWayEnum.RENTING) {
            rentingToOrOriginalUI(false);
        } else if (getAPPWAY() == AppWayEnum.LOGISTIC) {
            showLog();
        }
    }

    /**
     * Needs TRIP, which setCar creates on car selection and rentIngUI replaces during a trip;
     * without it a toast asks for a car first. Exceptions are caught with no action.
     */
    @OnClick(R.id.show_parking)
    void clickShowParking() {
        try {
            if (TRIP != null) {
                Intent intent = new Intent(this, VehicleParksActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SelectTrip", (Serializable) TRIP.parkList);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                CommonToast.createToast().ToastShow(2, "请选择车辆后再查询停车点信息");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 查看保险保单
     */
    @OnClick(R.id.show_insurance_img)
    void clickInsuranceImg() {
        if (NOW_STATE == RIDING && TRIP != null) {
            if (TRIP.isIsured == 1) {
                if (rentFragment != null) {
                    if (rentFragment.getOPEN_WHTH_FIFTEEN() == rentFragment.OPEN) {
                        Intent intent = new Intent(this, PolicyActivity.class);
                        startActivity(intent);
                    } else {
                        CommonToast.createToast().ToastShow(2, "车辆开启后，保单立即生效!");
                    }
                }
            } else if (TRIP.isIsured == 0) {
                if (TRIP.isBuyIsurance == 1) {
                    Intent intent = new Intent(this, PolicyActivity.class);
                    startActivity(intent);
                } else {
                    CommonToast.createToast().ToastShow(2, "暂不支持骑行中购买保险!");
                }
            }
        }

    }


    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread; a logout event
     * closes this activity.
     */
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    /**
     * Resets the idle UI much as rentingToOrOriginalUI does, then asks the server for the trip
     * state.
     */
    public void onEventMainThread(ToMainUIEvent event) {
        //清除选择车辆状态
        clearSelectCar();
        //数据置空
        CAR = null;
        //UI模式
        setNOW_STATE(ORIGINAL);
        if (carMsgFragment != null && carMsgFragment.isVisible()) {
            hideFragment(carMsgFragment);
        }
        if (rentFragment != null && rentFragment.isVisible()) {
            hideRentFragment();
        }
        cleanAllMapMarker();
        socTipLayout.setVisibility(View.GONE);
        checkUiState();
    }

    //*****************************Fragment***************************
    public void showLogisticFragment() {
        if (fragmentmanager == null) {
            fragmentmanager = getSupportFragmentManager();
        }
        transaction = fragmentmanager.beginTransaction();
        if (logisticsFragment == null) {
            logisticsFragment = new LogisticsFragment();
            transaction.replace(R.id.city_fragment, logisticsFragment);
        } else {
            transaction.show(logisticsFragment);
        }
        transaction.commit();
    }

    /**
     * Removes the fragment and drops the reference so the next show builds a new one.
     */
    private void hideLogisticFragment() {
        if (logisticsFragment != null) {
            if (fragmentmanager == null) {
                fragmentmanager = getSupportFragmentManager();
            }
            transaction = fragmentmanager.beginTransaction();
            transaction.remove(logisticsFragment);
            transaction.commit();
            logisticsFragment = null;
        }
    }

    /**
     * Uses renting_fragment, the container of the trip panel, creating the control fragment with
     * replace on first use.
     */
    private void showLogisticControlFragment() {
        if (fragmentmanager == null) {
            fragmentmanager = getSupportFragmentManager();
        }
        transaction = fragmentmanager.beginTransaction();
        if (controlFragment == null) {
            controlFragment = new LogisticControlFragment();
            transaction.replace(R.id.renting_fragment, controlFragment);
        } else {
            transaction.show(controlFragment);
        }
        transaction.commit();
    }

    /**
     * Removes the control fragment and clears the reference, as hideLogisticFragment does for its
     * own fragment.
     */
    private void hideLogisticControlFragment() {
        if (controlFragment != null) {
            if (fragmentmanager == null) {
                fragmentmanager = getSupportFragmentManager();
            }
            transaction = fragmentmanager.beginTransaction();
            transaction.remove(controlFragment);
            transaction.commit();
            controlFragment = null;
        }
    }

    /**
     * BUY_INSURANCE becomes 1 only when the certification exists, idCardState is 1 and idCardid is
     * non-empty; a null response or any other state gives 0.
     */
    private void getAuthenticationState() {
        RentUtils.getCertification(
                new RentUtils.GetCertificationCallback() {
                    @Override
                    public void getCertification(Certification certification) {
                        if (certification != null) {
                            if (certification.idCardState == 1) {
                                if (TextUtils.isEmpty(certification.idCardid)) {
                                    BUY_INSURANCE = 0;
                                } else {
                                    BUY_INSURANCE = 1;
                                }
                            } else {
                                BUY_INSURANCE = 0;
                            }
                        } else {
                            BUY_INSURANCE = 0;
                        }
                    }
                });
    }
}
