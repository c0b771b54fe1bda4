package com.mirelix.passenger.passengerrent;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.clj.fastble.BleManager;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.scan.ScanResult;
import com.mirelix.passenger.R;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.bleinterface.BleStateCallBack;
import com.mirelix.passenger.bleinterface.RxScanResultCallBack;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.event.FindCarEvent;
import com.mirelix.passenger.event.VehicleStateEvent;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.BitmapUtils;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.RxBleUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public class RentMainActivity extends PermissionActivity implements AMapLocationListener,
        AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter,
        AMapGestureListener, SensorEventListener,
        AMap.OnMapClickListener, AreaSelectInterface {

    private Car car;

    /**
     * This field is static, so it is shared by every instance, and each handled state code is also
     * saved under "VehicleState".
     */
    private static String nowVehicleState;
    private boolean isConnectError;
    private ControlCarType CONTROL_TYPE;
    private Handler handler;
    private Handler timeHandler;
    private boolean ifHasError;
    private String tripId;
    private int iconSize;

    public static boolean isVehicleControled = false;
    private long tripCreateTime;

    private int status;
    public boolean isFifteenVehicleControl;
    public boolean isFirstVehicleControl;
    public long inFifteenControlTime;

    private Marker selectParkMarker;
    private Marker selectMarker;
    private LatLng latLngs;
    private Park selectPark;

    private ArrayList<Polygon> carParkPolygon;
    private ArrayList<Polyline> carParkPolyline;

    /**
     * The selected marker's icon is restored by ifCharge: 0 gives park_pay_blue and 1 gives
     * park_pay_red, each scaled to iconSize by iconSize. Any other value leaves the icon
     * unchanged. Both lists must be non-null, and they are cleared so a second call removes
     * nothing.
     */
    private void cleanParkRange() {
        if (selectParkMarker != null) {
            selectParkMarker.hideInfoWindow();
            if (selectPark != null && selectPark.ifCharge == 0) {
                selectMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomBitmap(BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.mipmap.park_pay_blue), iconSize, iconSize)));
            } else if (selectPark != null && selectPark.ifCharge == 1) {
                selectMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomBitmap(BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.mipmap.park_pay_red), iconSize, iconSize)));
            }
        }
        if (carParkPolygon.size() != 0) {
            for (Polygon polygon : carParkPolygon) {
                polygon.remove();
            }
            carParkPolygon.clear();
        }
        if (carParkPolyline.size() != 0) {
            for (Polyline polyline : carParkPolyline) {
                polyline.remove();
            }
            carParkPolyline.clear();
        }

    }

    private LoadingProgressDialog connectionDialog;

    CountDownTimer timer;

    private BleManager bleManager;

    @BindView(R.id.refresh_car_img)
    ImageView refreshCar;
    @BindView(R.id.lock_img)
    ImageView lockImg;
    @BindView(R.id.lock_txt)
    TextView lockTxt;
    private Runnable backgroundSendMsg;

    private void startRefreshAnimation() {
        // 旋转两周
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(refreshCar, "rotation", 0, 720);
        objectAnimator.addListener(new Animator.AnimatorListener() {//监听动画开始，进行，取消
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //时间
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides the animator's own, so the 720-degree turn takes 1000 ms,
        // or 720 degrees per second.
        animatorSet.setDuration(1000);
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    private void checkBtstatus(int i) {
        // With Bluetooth off, this only asks the user to enable it, with request code 1. No
        // connection is started in this call.
        if (!bleManager.isBlueEnable()) {
            //判断手机蓝牙有没有打开
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, 1);
        } else {
            // isConnectError stays true from here until the CONNECTED callback clears it.
            isConnectError = true;
            connectionBle(i);
        }
    }

    private void RxConnectionBle(final int type) {
        // The scan looks only for the device named BaseValue.nowName and gives up after 8000 ms.
        // It ends in either RxScanZero or RxScanResult.
        RxBleUtils.ScanBLe(BaseValue.nowName, 8000, new RxScanResultCallBack() {
            @Override
            public void RxScanZero() {
                timer.cancel();
                CommonToast.createToast().ToastShow(2, "未查询到该蓝牙设备");
                if (connectionDialog != null) {
                    connectionDialog.dismiss();
                    connectionDialog = null;
                }
            }

            @Override
            public void RxScanResult(final ScanResult scanResult) {
                // The connect starts 500 ms after the scan result is posted to handler. Clearing
                // ifHasError here arms the once-only error handling for this attempt.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ifHasError = false;
                        RxBleUtils.ConnectBle(scanResult, new BleStateCallBack() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onConnectStateChange(RxBleConnection.RxBleConnectionState data) {
                                Log.e("sdf", data.toString());
                                // Connection state callbacks are not assumed to be on the main
                                // thread, so dialog and view work goes through runOnUiThread.
                                if (data.equals(RxBleConnection.RxBleConnectionState.DISCONNECTED)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (connectionDialog != null) {
                                                timer.cancel();
                                                connectionDialog.dismiss();
                                                connectionDialog = null;
                                            }
                                            timeHandler.removeCallbacks(backgroundSendMsg);
                                            RxBleUtils.disConnectBle();
                                            Log.e("Ble", "蓝牙断开弹框");
                                            // Type 1 stays silent on disconnect. The retry in
                                            // showDisConnectedDialog passes 2 when status is 1 and
                                            // 1 otherwise, so after a silent retry a further
                                            // disconnect shows no dialog.
                                            if (type != 1) {
                                                showDisConnectedDialog();
                                            }

                                        }
                                    });
                                } else if (data.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
                                    isConnectError = false;
                                    // backgroundSendMsg runs on timeHandler only while connected.
                                    // Every disconnect, error and cancel path removes it, so keep
                                    // that pairing when adding new exit paths.
                                    timeHandler.post(backgroundSendMsg);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (connectionDialog != null) {
                                                timer.cancel();
                                                connectionDialog.dismiss();
                                                connectionDialog = null;
                                            }
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onDataChange(String data) {

                            }

                            @Override
                            public void onErorr() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Error callbacks can arrive more than once for one
                                        // attempt. ifHasError is reset just before each connect,
                                        // so the teardown runs only once per attempt.
                                        if (!ifHasError) {
                                            ifHasError = true;
                                            if (connectionDialog != null) {
                                                timer.cancel();
                                                connectionDialog.dismiss();
                                                connectionDialog = null;
                                            }
                                            timeHandler.removeCallbacks(backgroundSendMsg);
                                            RxBleUtils.disConnectBle();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }, 500);

            }
        });

    }

    private void connectionBle(final int i) {
        // When already connected, this only writes the state request. No dialog is shown, no timer
        // runs and no scan happens.
        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getBLE_STATE_Msg());
        } else {
            // The timer starts together with the dialog. Every path that dismisses
            // connectionDialog also cancels timer, so timer must be assigned before any connect is
            // attempted.
            timer.start();
            connectionDialog = new LoadingProgressDialog(this, "蓝牙连接中...", 1);
            connectionDialog.setCancelable(false);
            connectionDialog.show();
            // The scan is started 200 ms after the dialog is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxConnectionBle(i);
                }
            }, 200);
        }


    }

    private void showDisConnectedDialog() {
        // The dialog is skipped while the activity is finishing, so no window is shown on an
        // activity being closed.
        if (!isFinishing()) {
            final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(RentMainActivity.this, R.style.custom_dialog_style).create();
            dialog.show();
            Window window = dialog.getWindow();
            // This is set after show(), so the custom layout replaces the content the AlertDialog
            // installs when shown.
            window.setContentView(R.layout.common_dialog_layout);
            TextView content = (TextView) window.findViewById(R.id.content);
            TextView cancel = (TextView) window.findViewById(R.id.cancel);
            TextView ensure = (TextView) window.findViewById(R.id.ensure);
            content.setText("蓝牙连接失败,请点击确定重新连接\n(多次连接异常请尝试重新开关系统蓝牙,再次连接)");
            cancel.setText("取消");
            ensure.setText("确定");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (connectionDialog != null) {
                        connectionDialog.dismiss();
                        connectionDialog = null;
                    }
                    dialog.dismiss();
                    timeHandler.removeCallbacks(backgroundSendMsg);
                    RxBleUtils.disConnectBle();
                }
            });
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The connection is fully torn down before the retry. The retry runs 200 ms
                    // later through checkBtstatus, which checks again that Bluetooth is enabled.
                    RxBleUtils.disConnectBle();
                    timeHandler.removeCallbacks(backgroundSendMsg);
                    if (connectionDialog != null) {
                        connectionDialog.dismiss();
                        connectionDialog = null;
                    }
                    dialog.dismiss();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (status == 1) {
                                checkBtstatus(2);
                            } else {
                                checkBtstatus(1);
                            }

                        }
                    }, 200);
                }
            });


        }

    }

    /**
     * Any state event closes the connecting dialog and stops the timer, even for codes the switch
     * does not handle. This includes the reply to the write done when already connected.
     */
    public void onEventMainThread(final VehicleStateEvent vehicleStateEvent) {
        Log.e("Ble_State", "车辆的状态----：" + vehicleStateEvent);
        if (connectionDialog != null) {
            timer.cancel();
            connectionDialog.dismiss();
            connectionDialog = null;
        }

        // Only 18180A0403 and 18180A0101 set STATE_OPEN. The default branch changes CONTROL_TYPE
        // but does not store, persist or report the state.
        switch (vehicleStateEvent.getNowState()) {
            case "18180A0400":
                nowVehicleState = vehicleStateEvent.getNowState();
                SpUtils.putString("VehicleState", nowVehicleState);
                Log.e("CarMsg", "撤防状态");
                sendVehicleState(nowVehicleState);
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                break;

            case "18180A0401":
                CommonToast.createToast().ToastShow(1, "车辆连接成功");
                nowVehicleState = vehicleStateEvent.getNowState();
                SpUtils.putString("VehicleState", nowVehicleState);
                sendVehicleState(nowVehicleState);
                Log.e("CarMsg", "设防未启动");
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                lockImg.setImageResource(R.mipmap.unlock);
                lockTxt.setText("开锁");
                // The location upload and the FindCarEvent below both use latLngs. If it is null,
                // the upload sends 0, 0 and the event carries null.
                updateCarLocation("18180A0401");
                BaseValue.lockstatus = false;
                EventBus.getDefault().post(new FindCarEvent(2, latLngs));
                break;

            case "18180A0402":
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                CommonToast.createToast().ToastShow(1, "车辆连接成功");
                nowVehicleState = vehicleStateEvent.getNowState();
                SpUtils.putString("VehicleState", nowVehicleState);
                sendVehicleState(nowVehicleState);
                Log.e("1000000111000", "撤防状态并未启动");
                BaseValue.lockstatus = false;
                lockImg.setImageResource(R.mipmap.unlock);
                lockTxt.setText("开锁");
                updateCarLocation("18180A0402");
                EventBus.getDefault().post(new FindCarEvent(2, latLngs));
                break;

            case "18180A0403":
                CONTROL_TYPE = ControlCarType.STATE_OPEN;
                CommonToast.createToast().ToastShow(1, "车辆连接成功");
                Log.e("1000000111000", "撤防一起动");
                nowVehicleState = vehicleStateEvent.getNowState();
                SpUtils.putString("VehicleState", nowVehicleState);
                sendVehicleState(nowVehicleState);
                CommonToast.createToast().ToastShow(2, "车辆已启动,请您在行驶中注意安全,遵守交通规则");
                BaseValue.lockstatus = true;
                lockImg.setImageResource(R.mipmap.lock);
                lockTxt.setText("关锁");
                EventBus.getDefault().post(new FindCarEvent(1, null));
                break;

            // This case reports the state only through firstControl, which calls sendVehicleState
            // on both of its branches. It does not change BaseValue.lockstatus.
            case "18180A0101":
                CONTROL_TYPE = ControlCarType.STATE_OPEN;
                nowVehicleState = vehicleStateEvent.getNowState();
                CommonToast.createToast().ToastShow(2, "车辆已启动,请您在行驶中注意安全,遵守交通规则");
                Log.e("1000000111000", "------------------------开启成功");
                lockImg.setImageResource(R.mipmap.lock);
                lockTxt.setText("关锁");
                EventBus.getDefault().post(new FindCarEvent(1, null));
                SpUtils.putString("VehicleState", nowVehicleState);
                firstControl();
                break;

            case "18180A0201":
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                Log.e("1000000111000", "布防");
                nowVehicleState = vehicleStateEvent.getNowState();
                sendVehicleState(nowVehicleState);
                CommonToast.createToast().ToastShow(2, "车辆已关闭,请您再次确认车辆关闭状态,以确保车辆安全");
                updateCarLocation("18180A0201");
                lockImg.setImageResource(R.mipmap.unlock);
                lockTxt.setText("开锁");
                EventBus.getDefault().post(new FindCarEvent(2, latLngs));
                SpUtils.putString("VehicleState", nowVehicleState);
                break;

            case "18180A0200":
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                nowVehicleState = vehicleStateEvent.getNowState();
                sendVehicleState(nowVehicleState);
                SpUtils.putString("VehicleState", nowVehicleState);
                break;

            case "18180A0301":
                Log.e("1000000111000", "寻车成功");
                break;

            default:
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                break;


        }
    }

    private void firstControl() {
        Log.e("state", "firstCon");
        long nowTime = System.currentTimeMillis();
        // tripCreateTime is compared as epoch milliseconds. If it was never set and is still 0,
        // hasRentTime is the whole current epoch time, so neither the 15-minute nor the 10-minute
        // window applies.
        long hasRentTime = nowTime - tripCreateTime;//当前时间-行程开始时间，用骑行时间计算10分钟和15分钟
        // The 15-minute window is 15 * 60 * 1000 = 900,000 ms of trip time. The callback sets
        // isFifteenVehicleControl whether success is true or false, so the server call is made at
        // most once per instance, even if it fails.
        if (hasRentTime < (15 * 60 * 1000) && !isFifteenVehicleControl) {
            RentUtils.firstControl(tripId, new RentUtils.FirstControlCallback() {
                @Override
                public void firstControl(boolean success) {
                    isFifteenVehicleControl = true;
                    inFifteenControlTime = System.currentTimeMillis();
                    // Both branches end in sendVehicleState. Inside the 15-minute window the
                    // report waits for the server callback instead of going out at once.
                    sendVehicleState(nowVehicleState);
                }
            });
        } else {
            sendVehicleState(nowVehicleState);
        }

        // The 10-minute window is 600,000 ms. isVehicleControled is static, so it is shared by
        // every instance, and nothing in this class sets it back to false.
        if (hasRentTime < (10 * 60 * 1000)) {
            isVehicleControled = true;
        }
    }

    private void sendVehicleState(final String vehicleState) {
        Log.e("state", vehicleState);
        isFirstVehicleControl = true;
        // These two codes are filtered here, not by the callers. The 18180A0200 case still calls
        // this method and relies on this check. vehicleState must not be null, or equals throws.
        // isFirstVehicleControl is set on every call, including the skipped ones.
        if (vehicleState.equals("18180A0100") || vehicleState.equals("18180A0200")) {
            // 这两种状态不上传后台
        } else {
            RentUtils.updateVehicleState(car.controllerId, vehicleState, new RentUtils.UpdateVehicleStateCallback() {
                @Override
                public void updateVehicleState(boolean success) {

                }
            });
        }
    }

    private void updateCarLocation(final String msg) {
        // A null latLngs uploads 0, 0. The final copies let the callback persist exactly the
        // values that were sent.
        double lat = 0;
        double lng = 0;
        if (latLngs != null) {
            lat = latLngs.latitude;
            lng = latLngs.longitude;
        }
        Log.e("Location", "上传车辆位置" + msg + "lat: " + lat + "   lng: " + lng);
        final double finalLat = lat;
        final double finalLng = lng;
        RentUtils.updateCarLocation(car.sn, car.controllerId, car.type, lat, lng, new RentUtils.UpdateCarLocationCallback() {
            @Override
            public void updateCarLocation(boolean success) {
                if (success) {
                    String msg1 = "上传车辆位置" + msg + "lat: " + finalLat + "   lng: " + finalLng;
                    Log.e("更新成功", String.valueOf(success));
                    // These two preference keys differ in spelling and case from each other.
                    // Readers must use them exactly as written. They are written only when the
                    // upload succeeds.
                    SpUtils.putString("carqQIQILocationLat", String.valueOf(finalLat));
                    SpUtils.putString("carQIQILocationLng", String.valueOf(finalLng));
                }
            }
        });
    }


}
