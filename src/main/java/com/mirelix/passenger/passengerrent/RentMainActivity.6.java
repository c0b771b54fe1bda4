package com.mirelix.passenger.passengerrent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.mirelix.passenger.R;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.passengerperinfo.PolicyActivity;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.Charge;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.request.GetRentState;
import com.mirelix.passenger.rest.model.response.GetRentStateResponse;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.utils.BaseUtils;
import com.mirelix.passenger.utils.BitmapUtils;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.DateUtils;
import com.mirelix.passenger.utils.PackageUtils;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.RxBleUtils;
import com.mirelix.passenger.utils.SoftKeyBoardUtils;
import java.net.URISyntaxException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 租车主页
 */
public class RentMainActivity extends PermissionActivity implements AMapLocationListener,
        AMap.OnMarkerClickListener, AreaSelectInterface, AMap.InfoWindowAdapter, AMapGestureListener,
        SensorEventListener, AMap.OnMapClickListener {
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.activity_rent_main)
    RelativeLayout popParent;

    @BindView(R.id.lock_img)
    ImageView lockImg;

    @BindView(R.id.to_user_info)
    ImageView toUserInfo;

    @BindView(R.id.input_car_numbers)
    EditText inputCarNumber;

    @BindView(R.id.search_list)
    RecyclerView searchList;

    @BindView(R.id.lock_txt)
    TextView lockTxt;

    @BindView(R.id.left_right_guidance)
    RelativeLayout leftRightGuidance;

    @BindView(R.id.hint_search_list)
    ImageView hitSearchList;

    @BindView(R.id.input_function_layout)
    LinearLayout inputFunctionLayout;

    @BindView(R.id.alert_msg)
    TextView alertMsg;

    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;

    @BindView(R.id.map)
    MapView mMapView;

    private Marker selectMarker;
    private Car car;
    private LatLng latLngs;
    private Marker myMarker;
    /**
     * Static, so the last vehicle state is shared by every instance of this activity.
     */
    private static String nowVehicleState;
    private int iconSize;
    private String tripId;
    private Car selectCar;
    private String tripTime;
    private long tripCreateTime;
    private RentTrip rentTrip;
    public static boolean isVehicleControled = false;
    private long currentClickTime;
    private boolean isFirstGetLoc;
    private int requextNumber;
    private Map<String, Marker> chargeMarkerMap;
    private ControlCarType CONTROL_TYPE;
    private Runnable backgroundSendMsg;
    private Handler handler;
    private int status;
    public boolean isFifteenVehicleControl;
    public boolean isFirstVehicleControl;
    private Handler timeHandler;
    private Runnable longDistanceRunable;

    @OnClick(R.id.hint_search_list)
    void HintSearchView() {
        // Closes the keyboard and restores the toolbar-only layout. The input is cleared so the
        // next search starts empty.
        SoftKeyBoardUtils.HintSoftKeyBoard(this, mMapView);
        searchLayout.setVisibility(View.GONE);
        toolbar.setBackgroundResource(R.mipmap.new_toolbar_bg_img);
        inputFunctionLayout.setVisibility(View.GONE);
        alertMsg.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        hitSearchList.setVisibility(View.GONE);
        toUserInfo.setVisibility(View.VISIBLE);
        inputCarNumber.setText("");
    }

    @OnClick(R.id.right_guidance)
    void right_guidance() {
    }

    @OnClick(R.id.clickNoHintGuidance)
    void clickNoHintGuidance() {
        // Both guidance buttons store isOpen = 1 in SpUtils, which records the guidance as seen.
        SpUtils.putInt("isOpen", 1);
        leftRightGuidance.setVisibility(View.GONE);
    }

    @OnClick(R.id.clickHitGuidance)
    void clickHitGuidance() {
        SpUtils.putInt("isOpen", 1);
        leftRightGuidance.setVisibility(View.GONE);
    }

    @OnClick(R.id.click_policy)
    void clickPolicy() {
        if (rentTrip != null) {
            // isIsured 1 shows the policy only after the first control. isIsured 0 shows it only
            // if insurance was bought. Any other value does nothing.
            if (rentTrip.isIsured == 1) {
                if (isFirstVehicleControl) {
                    Intent intent = new Intent(this, PolicyActivity.class);
                    startActivity(intent);
                } else {
                    CommonToast.createToast().ToastShow(2, "车辆开启后，保单立即生效!");
                }
            } else if (rentTrip.isIsured == 0) {
                if (rentTrip.isBuyIsurance == 1) {
                    Intent intent = new Intent(this, PolicyActivity.class);
                    startActivity(intent);
                } else {
                    CommonToast.createToast().ToastShow(2, "暂不支持骑行中购买保险!");
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from request 0 moves the riding UI to the waiting-for-reply state.
        if (requestCode == 0 && resultCode == 2) {
            fromRidingToWaitReply();
        } else if (requestCode == 1) {
            // -1 is Activity.RESULT_OK, meaning the user enabled Bluetooth. The reconnect runs one
            // second later, and only if BaseValue.BlueConnection is not already set.
            if (resultCode == -1) {
                if (!BaseValue.BlueConnection) {
                    Log.e("1000000111000", "蓝牙打开了");
                    //说明打开蓝牙了
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectionBle(2);
                        }
                    }, 1000);
                }
            } else {
                CommonToast.createToast().ToastShow(2, "请开启蓝牙,连接设备!");
            }
        } else if (requestCode == 22) {
            checkGpsStatus();
        } else if (requestCode == 1003) {
            scnaRxBle(8000);
        }
    }

    /**
     * Reads the user's first page of up to 10 rent trips and drives the whole screen from the
     * first entry only. States 0, 1, 2 and 4 each have a branch; any other state leaves the UI as
     * it is. Failures are ignored, so the current UI stays.
     */
    private void checkUiState(boolean ifmoveMap) {
        GetRentState request = new GetRentState();
        request.userId = String.valueOf(PersistUtils.getCurrentUser().getAccountId());
        request.page = 0;
        request.size = 10;
        RestClient.getRestService().getRendState(request).enqueue(new Callback<GetRentStateResponse>() {
            @Override
            public void onResponse(Call<GetRentStateResponse> call, Response<GetRentStateResponse> response) {
                // A non-"0" error code or an empty list both count as "no active trip": the
                // background send task is removed, BLE is disconnected and the UI goes back to the
                // original state.
                if (response.body().getErrorCode().equals("0") && response.body().getData().size() != 0) {
                    RentTrip trip = (RentTrip) response.body().getData().get(0);
                    rentTrip = trip;
                    Log.e("nowrent", "目前的狀態:" + trip.state);
                    switch (trip.state) {
                        case 0:
                            status = 0;
                            setORIGINALingUI();
                            break;
                        case 2:
                            isFirstGetLoc = false;
                            fromRidingToWaitReply();
                            break;
                        case 4:
                            tripId = trip.rentTripId;
                            Intent intent = new Intent(RentMainActivity.this, RentPayMoneyActivity.class);
                            intent.putExtra("tripId", tripId);
                            startActivity(intent);
                            break;
                        case 1:
                            status = 1;
                            tripId = trip.rentTripId;
                            // A non-empty isuredId marks the car as already controlled once;
                            // clickPolicy relies on this to show the policy.
                            if (trip.isuredId != null && !trip.isuredId.isEmpty()) {
                                isFirstVehicleControl = true;
                            } else {
                                isFirstVehicleControl = false;
                            }
                            tripTime = trip.createTime;
                            nowVehicleState = trip.snStatus;
                            CONTROL_TYPE = RentUtils.checkCarState(nowVehicleState, lockImg, lockTxt);
                            Log.e("long", nowVehicleState + "---" + trip.snStatus);
                            // createTime is converted by DateUtils.data, and the result is parsed
                            // as a long timestamp for the riding UI.
                            tripCreateTime = Long.valueOf(DateUtils.data(tripTime));
                            // Any non-zero timingType counts as already controlled. The same flag
                            // is kept in the static field and the instance field.
                            isVehicleControled = (trip.timingType != 0);
                            isFifteenVehicleControl = isVehicleControled;
                            Log.e("1000000111000", tripId);
                            // Once the car has been controlled, the repeating longDistanceRunable
                            // is removed and its counter reset to 0.
                            if (isFifteenVehicleControl) {
                                Log.e("Long", "15分钟内控制过车，结束请求" + isFifteenVehicleControl);
                                requextNumber = 0;
                                timeHandler.removeCallbacks(longDistanceRunable);
                            }
                            SpUtils.putString("NOWVehicle", trip.controllerId);
                            // The password is stored and handed to the BLE sender in the same hex
                            // form; the two must stay identical.
                            SpUtils.putString("BtPass", BaseUtils.str2HexStr(trip.controllerPassword));
                            BaseValue.nowName = trip.controllerId;
                            RxBleUtils.getSendMSg().setPass(BaseUtils.str2HexStr(trip.controllerPassword));
                            SpUtils.putString("TripId", trip.rentTripId);
                            // The existing Car object is reused and overwritten. selectCar points
                            // to the same object, so a change through either reference shows in
                            // both.
                            if (car == null)
                                car = new Car();
                            car.sn = trip.sn;
                            car.controllerId = trip.controllerId;//控制器的id
                            car.type = trip.snType;
                            car.lat = trip.snCoordinate.latitude;
                            car.lng = trip.snCoordinate.longitude;
                            car.parkList = trip.parkList;
                            car.electric = trip.electric;
                            selectCar = car;
                            fromOriginalToRiding(tripCreateTime, ifmoveMap);
                            break;
                        default:
                            break;
                    }
                } else {
                    //随即查看附近的车辆UI状态
                    timeHandler.removeCallbacks(backgroundSendMsg);
                    RxBleUtils.disConnectBle();
                    fromRidingToOriginal();
                    // Nearby cars can only be drawn once a location is known; without one, only
                    // the UI reset happens.
                    if (latLngs != null) {
                        drawMyMarker(latLngs);
                        getNearCars(latLngs);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetRentStateResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Membership in chargeMarkerMap decides between the charge-pile window and the car window.
        // containsValue scans every entry.
        if (chargeMarkerMap.containsValue(marker)) {
            View infoWindow = getLayoutInflater().inflate(R.layout.marker_charge_info_window, null);
            LinearLayout navLayout = (LinearLayout) infoWindow.findViewById(R.id.nav_layout);
            TextView name = (TextView) infoWindow.findViewById(R.id.name);
            TextView address = (TextView) infoWindow.findViewById(R.id.address);
            final Charge charge = (Charge) marker.getObject();
            if (charge != null) {
                name.setText(charge.pileName);
                address.setText(charge.address);
                navLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LatLng startPoint = latLngs;
                        LatLng endPoint = new LatLng(charge.lat, charge.lng);
                        // Navigation is offered only when the map app's package is installed;
                        // otherwise a toast is shown.
                        if (PackageUtils.isAvailable(GlobalContext.getGlobalContext(), "com.autonavi.minimap")) {
                            try {
                                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" +
                                        "骑骑钥匙" + "&lat=" + charge.lat + "&lon="
                                        + charge.lng + "&dev=0&style=2");
                                startActivity(intent);
                            } catch (URISyntaxException e) {
                                Log.e("intent", e.getMessage());
                            }
                        } else {
                            CommonToast.createToast().ToastShow(2, "未安装高德地图!");
                        }
                    }
                });
            }
            return infoWindow;
        } else {
            View infoWindow = getLayoutInflater().inflate(R.layout.marker_info_window, null);
            TextView statusTxt = (TextView) infoWindow.findViewById(R.id.car_status_txt);
            // Status 0 labels the marker as nearest and status 1 as the rental start point. Any
            // other status keeps the layout's default text.
            if (status == 0) {
                statusTxt.setText("离我最近");
            } else if (status == 1) {
                statusTxt.setText("起租点");
            }
            return infoWindow;
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[DATA_X] is the azimuth in degrees. It is applied
        // negated as the marker's rotation.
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
        SoftKeyBoardUtils.HintSoftKeyBoard(this, mMapView);
        backUIState();
    }


    private void backUIState() {
        // Clicks within 1.5 s of the last recorded click keep the popup open, so one tap cannot
        // both open and close it.
        if (System.currentTimeMillis() - currentClickTime > 1500) { //距上次点击超过1.5秒才关闭弹窗
            replaceDismissPop();
        }
        if (selectCar != null && selectMarker != null) {
            // Rescales the selected marker's current bitmap to an iconSize x iconSize square.
            Bitmap bitmap = selectMarker.getOptions().getIcon().getBitmap();
            selectMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomBitmap(bitmap, iconSize, iconSize)));
        }
        // Park markers are cleared unless a ride is active (status 1). During a ride the parking
        // notice is shown again if the car has parking spots.
        if (status != 1) {
            cleanParkMarker();
        } else if (car != null && car.parkList != null && car.parkList.size() > 0) {
            showStopParkingMsg();
            parkNoticeAnimation();
        }
        if (latLngs != null) {
            animateMoveCameras(latLngs);
        }
    }

    private void showSuggestNearlyDialog() {
        final PopupWindow pop = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_suggest_nearly_layout, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable must be set for setOutsideTouchable to dismiss the popup on older
        // Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(popParent, Gravity.CENTER, 0, 0);
        pop.update();
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView ensure = (TextView) view.findViewById(R.id.ensure);
        // The cancel view, not ensure, opens parking-spot selection for selectCar; ensure only
        // dismisses.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                //启动车位选择界面
                Intent intent = new Intent(RentMainActivity.this, VehicleParksActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SelectCar", selectCar);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
}
