package com.mirelix.passenger.passengerrent;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.trinea.android.common.util.ToastUtils;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirelix.passenger.R;
import com.mirelix.passenger.carmsgcard.CardPagerAdapter;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.enums.StuMode;
import com.mirelix.passenger.event.FindCarEvent;
import com.mirelix.passenger.event.LogoutEvent;
import com.mirelix.passenger.event.ToMainUIEvent;
import com.mirelix.passenger.passengerperinfo.adapter.SearchCarListAdapter;
import com.mirelix.passenger.rest.model.BalanceDeposit;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.CopyAssets;
import com.mirelix.passenger.utils.GpsUtils;
import com.mirelix.passenger.utils.LocalStorage;
import com.mirelix.passenger.utils.MapUtils;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.SoftKeyBoardUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import rx.functions.Action1;

public class RentMainActivity extends PermissionActivity implements AMapLocationListener,
        AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter,
        AMapGestureListener,
        SensorEventListener,
        AMap.OnMapClickListener,
        AreaSelectInterface {

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.hint_search_list)
    ImageView hitSearchList;
    @BindView(R.id.to_user_info)
    ImageView toUserInfo;
    @BindView(R.id.search_list)
    RecyclerView searchList;
    @BindView(R.id.input_car_numbers)
    EditText inputCarNumber;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.alert_msg)
    TextView alertMsg;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    @BindView(R.id.balance_deposit_notice_layout)
    RelativeLayout balanceDepositNoticeLayout;
    @BindView(R.id.balance_deposit_notice_txt)
    TextView balanceDepositNoticeTxt;
    //显示车辆列表
    private List<Car> showingCarList;
    private AMap aMap;
    private AMapLocationClient mapLocationClient;
    private int iconSizeBig, iconSize, myIconSize, startIconSize;
    private Marker myMarker;
    private Map<String, Marker> carMarkerList;
    private SensorManager sensorManager;
    private Sensor sensor;
    private Car selectCar;
    private SearchCarListAdapter adapter;
    //平台当前状态
    private int IS_PAY_RENT;
    private StuMode STU_MODE;
    private Intent serviceIntent;
    private Runnable timeRunnable;
    private Handler timeHandler;
    //判断车辆状态
    private int carStatus;
    private CardPagerAdapter mCardAdapter;
    private List<LatLng> list;
    private LatLng latLngs;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private Car car;

    //根据车牌显示车辆list
    private void InitSearchList() {
        // The adapter starts with no data; results arrive through setNewData after a search.
        adapter = new SearchCarListAdapter(R.layout.search_item_layout, null);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final Car searchCar = (Car) adapter.getItem(position);
                selectCar = searchCar;
                // Only canRent == 0 and state == 0 allow renting; the other combinations only show
                // a toast and leave the map untouched.
                if (searchCar.canRent == 0) {
                    if (searchCar.state == 0) {
                        alertMsg.setVisibility(View.GONE);
                        searchList.setVisibility(View.GONE);
                        toUserInfo.setVisibility(View.VISIBLE);
                        hitSearchList.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        toolbar.setBackgroundResource(R.mipmap.new_toolbar_bg_img);
                        SoftKeyBoardUtils.HintSoftKeyBoard(RentMainActivity.this, mMapView);

                        showingCarList.clear();
                        showStopParkingMsg();
                        showingCarList.add(searchCar);
                        // clear() removes every overlay, the user's marker included, so the stale
                        // marker reference is dropped and the car marker map is emptied to match
                        // before redrawing.
                        aMap.clear();
                        myMarker = null;
                        carMarkerList.clear();
                        drawMyMarker(latLngs);
                        drawCarMarker(searchCar, false);
                        mCardAdapter.addCardItem(showingCarList);

                        replaceShowPop(searchCar);
                        if (mCardAdapter != null) {
                            Log.e("ssdf", "1");
                            mCardAdapter.setIsShowRentBtn(true);
                        }
                        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                        // This local list shadows the field of the same name, so the user's own
                        // position is reached through RentMainActivity.this.latLngs.
                        List<LatLng> latLngs = new ArrayList<>();
                        Car car = searchCar;
                        if (car != null) {
                            latLngs.add(new LatLng(car.lat, car.lng));
                            bounds.include(new LatLng(car.lat, car.lng));

                            MapUtils.getNearestPark(car.parkList, RentMainActivity.this.latLngs);
                            if (RentMainActivity.this.car.parkList != null) {
                                for (Park park : RentMainActivity.this.car.parkList) {
                                    latLngs.add(new LatLng(park.lat, park.lng));
                                    bounds.include(new LatLng(park.lat, park.lng));
                                    drawParkCarMarker(park);
                                }
                            }
                        }
                        MapUtils.moveBoundTop(latLngs, aMap, 0.38f, 0.45f);
                        // Once a car is chosen, the result list is emptied so it does not reappear
                        // with stale entries.
                        adapter.setNewData(null);
                    } else {
                        CommonToast.createToast().ToastShow(2, "车辆租赁中,请选择其他车辆");
                    }
                } else {
                    CommonToast.createToast().ToastShow(2, "车辆维护中,请选择其他车辆");
                }
            }
        });
    }

    /**
     * The loading dialog is dismissed on both success and failure; a failed search keeps the
     * previous results.
     */
    private void InitSearchData(String key) {
        LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(this, "搜索车辆中...", 0);
        loadingProgressDialog.show();
        RentUtils.RequestPlantform(key, new RentUtils.RequestPlantformCallback() {
            @Override
            public void getPlantFormList(List<Car> data) {
                loadingProgressDialog.dismiss();
                // Showing results hides the user-info button and shows the result list and its
                // hint until a car is picked.
                adapter.setNewData(data);
                alertMsg.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.VISIBLE);
                toUserInfo.setVisibility(View.GONE);
                hitSearchList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                loadingProgressDialog.dismiss();
                CommonToast.createToast().ToastShow(2, "未查询到该车辆");
            }
        });
    }

    private void InitInputEdit() {
        inputCarNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // An empty plate shows a prompt instead of sending a request.
                        String key = inputCarNumber.getText().toString();
                        if (TextUtils.isEmpty(key)) {
                            CommonToast.createToast().ToastShow(2, "请输入车牌号");
                        } else {
                            InitSearchData(key);
                        }
                        break;
                }
                // Returning false lets the editor also run its default handling of the search
                // action.
                return false;
            }
        });

        inputCarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the plate text also clears the result list.
                if (TextUtils.isEmpty(s.toString())) {
                    if (adapter != null) {
                        adapter.setNewData(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initWritePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // 已授权
                            updateVersion();
                            if (aMap != null) {
                                // The style file is read from external storage, which is why this
                                // waits for the storage permission.
                                aMap.setCustomMapStylePath("/storage/emulated/0/map_style.data");
                                aMap.setMapCustomEnable(true);
                                CopyAssets.getInstance(RentMainActivity.this)
                                        .copyAssetsToSD("mapstyle", "")
                                        .setFileOperateCallback(new CopyAssets.FileOperateCallback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.e("CopyAssets", "Success");
                                            }

                                            @Override
                                            public void onFailed(String error) {
                                                Log.e("CopyAssets", "error" + error);
                                            }
                                        });
                            }
                        } else {
                            // 授权失败
                            ToastUtils.show(RentMainActivity.this, "请到设置页面开启应用存储权限");
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        SoftKeyBoardUtils.HintSoftKeyBoard(this, mMapView);
        if (mMapView != null) {
            mMapView.onResume();
            activate();
        }
        // Registered here and unregistered in onPause, so orientation updates arrive only while
        // the screen is in the foreground.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        judgeBalanceDeposit();
    }

    /**
     * The notice banner is driven by depositMode: 1 checks deposit and then balance, 2 also checks
     * the student review state. Any other mode, or a null result, leaves the banner as it was.
     */
    private void judgeBalanceDeposit() {
        RentUtils.getBalanceDeposit(new RentUtils.GetBalanceDepositCallback() {
            @Override
            public void getBalanceDepositCallback(BalanceDeposit balanceDeposit, StuMode stuMode) {
                if (balanceDeposit != null) {
                    STU_MODE = stuMode;
                    IS_PAY_RENT = balanceDeposit.depositMode;
                    // A deposit of 0 prompts payment first; only when a deposit exists is the
                    // balance checked, and a balance of 0 or below keeps the recharge prompt
                    // visible.
                    if (IS_PAY_RENT == 1) {
                        if (balanceDeposit.deposit == 0) {
                            balanceDepositNoticeLayout.setVisibility(View.VISIBLE);
                            balanceDepositNoticeTxt.setText("您还未交纳押金，点我快速交纳");
                        } else {
                            if (balanceDeposit.balance <= 0) {
                                balanceDepositNoticeLayout.setVisibility(View.VISIBLE);
                                balanceDepositNoticeTxt.setText("您的余额不足,点我快速充值");
                                return;
                            }
                            balanceDepositNoticeLayout.setVisibility(View.GONE);
                        }
                    } else if (IS_PAY_RENT == 2) {
                        // The default branch sits before PASS_APP, but Java matches cases by
                        // label, not by position, so PASS_APP still reaches its own case below.
                        switch (stuMode) {
                            case APP_ING:
                                // While student review is pending, the review notice replaces any
                                // deposit or balance prompt.
                                balanceDepositNoticeTxt.setText("学生认证审核中，2小时内反馈审核结果");
                                balanceDepositNoticeLayout.setVisibility(View.VISIBLE);
                                break;
                            default:
                                if (balanceDeposit.deposit == 0) {
                                    balanceDepositNoticeLayout.setVisibility(View.VISIBLE);
                                    balanceDepositNoticeTxt.setText("您还未交纳押金，点我快速交纳");
                                } else {
                                    if (balanceDeposit.balance <= 0) {
                                        balanceDepositNoticeLayout.setVisibility(View.VISIBLE);
                                        balanceDepositNoticeTxt.setText("您的余额不足,点我快速充值");
                                        return;
                                    }
                                    balanceDepositNoticeLayout.setVisibility(View.GONE);
                                }
                                break;
                            // Students who passed review skip the deposit check; only a balance of
                            // zero or less shows the recharge prompt.
                            case PASS_APP:
                                if (balanceDeposit.balance <= 0) {
                                    balanceDepositNoticeLayout.setVisibility(View.VISIBLE);
                                    balanceDepositNoticeTxt.setText("您的余额不足,点我快速充值");
                                    return;
                                }
                                balanceDepositNoticeLayout.setVisibility(View.GONE);
                                break;
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The last known position is stored as floats so the next start can centre the map before
        // a fix arrives.
        if (latLngs != null) {
            LocalStorage.setLastLat((float) latLngs.latitude);
            LocalStorage.setLastLng((float) latLngs.longitude);
        }
        if (mMapView != null) {
            mMapView.onPause();
            deactivate();
        }
        sensorManager.unregisterListener(this);
        // The map and location updates are paused before the activity itself pauses.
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
     * Returning from a ride reloads nearby cars only when a user position is already known;
     * otherwise the map keeps its current markers.
     */
    public void onEventMainThread(ToMainUIEvent event) {
        fromRidingToOriginal();
        if (latLngs != null) {
            list.clear();
            carMarkerList.clear();
            this.replaceDismissPop();
            getNearCars(latLngs);
            drawMyMarker(latLngs);
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        this.finish();
    }

    public void onEventMainThread(FindCarEvent event) {
        carStatus = event.carStatus;
        // Status 2 with a known position draws the rented car's marker; other statuses are only
        // recorded.
        if (carStatus == 2 && event.carLatlng != null) {
            drawRentingCarMarker(event.carLatlng);
        }
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            // aMap is nulled after the map view is destroyed so later callbacks cannot reach the
            // released map.
            aMap.removecache();
            aMap = null;
        }
        CommonToast.createToast().cancleToast();
        if (mapLocationClient != null) {
            mapLocationClient.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        timeHandler.removeCallbacks(timeRunnable);
        stopCountTimer();
        super.onDestroy();
        stopService(serviceIntent);
    }


    private void initShowCarMsgAni() {
        // The card slides up from one full own height below into place over 300 ms; the hide
        // animation reverses it.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(300);

        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mHiddenAction.setDuration(300);
    }
    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    private void checkLocPermission() {
        // Bluetooth permissions are requested only together with coarse location, and only when
        // coarse location is not yet granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN
                    },
                    0);
        }
    }

    private void checkGpsStatus() {
        if (!GpsUtils.isOPen()) {
            final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.custom_dialog_style).create();
            // The content view is set after show(), because the dialog installs its own layout
            // when first shown and would replace one set earlier.
            alertDialog.show();
            // The dialog cannot be cancelled or dismissed by tapping outside; the settings button
            // is the only way to close it.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.dialog_gps_layout);
            TextView setting = (TextView) window.findViewById(R.id.to_setting_txt);
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 22 identifies the return from the location settings screen.
                    startActivityForResult(intent, 22);
                }
            });
        }
    }

    /**
     * The null check keeps map UI settings from being applied more than once; icon sizes and
     * listeners are set on every call.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
            mUiSettings.setScrollGesturesEnabled(true);
            aMap.setTrafficEnabled(false);
        }
        // getDimension returns pixels as a float; the cast truncates, so 24.75 px becomes 24.
        iconSize = (int) getResources().getDimension(R.dimen.map_icon_size_small);
        iconSizeBig = (int) getResources().getDimension(R.dimen.map_icon_size_big);
        myIconSize = (int) getResources().getDimension(R.dimen.map_icon_size_mine);
        startIconSize = (int) getResources().getDimension(R.dimen.map_icon_size_start);

        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);
        aMap.setAMapGestureListener(this);
    }

}
