package com.mirelix.passenger.passengerrent;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.Marker;
import com.polidea.rxandroidble.RxBleConnection;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.R;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.passengerperinfo.PersonalInfoActivity;
import com.mirelix.passenger.passengerrent.recharge.BalanceActivity;
import com.mirelix.passenger.passengerrent.recharge.SelectthedepositActivity;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.LocalStorage;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.RxBleUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import rx.functions.Action1;

/**
 * Lock and find-car actions use Bluetooth when it is connected and otherwise go through the
 * server, which falls back to Bluetooth again when the request fails.
 */
public class RentMainActivity extends PermissionActivity implements AMapLocationListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, AMapGestureListener, SensorEventListener, AMap.OnMapClickListener, AreaSelectInterface {
    /**
     * Static, so the last known state code outlives this activity instance and is shared by every
     * instance of it.
     */
    private static String nowVehicleState;
    @BindView(R.id.activity_rent_main)
    RelativeLayout popParent;
    @BindView(R.id.to_user_info)
    ImageView toUserInfo;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    @BindView(R.id.active_layout)
    RelativeLayout activeLayout;
    @BindView(R.id.input_function_layout)
    LinearLayout inputFunctionLayout;
    @BindView(R.id.hint_search_list)
    ImageView hitSearchList;
    @BindView(R.id.search_list)
    RecyclerView searchList;
    @BindView(R.id.alert_msg)
    TextView alertMsg;
    @BindView(R.id.balance_deposit_notice_txt)
    TextView balanceDepositNoticeTxt;
    @BindView(R.id.btn_ok)
    ImageView readMe;//使用指南

    @BindView(R.id.lock_img)
    ImageView lockImg;//锁车状态图标
    @BindView(R.id.lock_txt)
    TextView lockTxt;//锁车状态

    private Car car;
    private Marker myMarker;
    private RentTrip rentTrip;
    private Car selectCar;
    private int IS_PAY_RENT;
    private boolean isConnectError;
    /**
     * Decides the direction of a server lock command when Bluetooth is not connected; only a
     * successful server command updates it.
     */
    private ControlCarType CONTROL_TYPE;
    private Handler handler;
    public boolean isFifteenVehicleLongControl;
    private int guidanceIndex;
    private int[] guidances;

    @OnClick(R.id.button)
    void clickShowParking() {
        if (selectCar != null) {
            Intent intent = new Intent(this, VehicleParksActivity.class);
            Bundle bundle = new Bundle();
            // parkList is cast to Serializable for the bundle. If its runtime type is not
            // serializable, the cast throws.
            bundle.putSerializable("SelectCar", (Serializable) selectCar.parkList);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // A null selectCar means there is no parking list to show, so only a toast appears.
            CommonToast.createToast().ToastShow(2, "未查询到停车点信息");
        }
    }

    @OnClick(R.id.to_user_info)
    void clickToUserInfo() {
        Intent intent = new Intent(this, PersonalInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.search_taxi)
    void clickToCallTaxi() {
    }

    @OnClick(R.id.map_ref_car_layout)
    void clickRefreshCar() {
        replaceDismissPop();
        startRefreshAnimation();
        checkUiState(true);
        judgeBalanceDeposit();//判断余额和押金的情况
        initAreaState();
    }

    @OnClick(R.id.map_notify_position_layout)
    void clickRefreshLocation() {
        // Until the first location fix sets myMarker, this button does nothing.
        if (myMarker != null) {
            moveCamera(myMarker.getPosition());
        }
    }

    @OnClick(R.id.input_rent_car)
    void inputRentCar() {
        searchLayout.setVisibility(View.VISIBLE);
        toolbar.setBackgroundResource(R.mipmap.rent_main_toolbar_bg);
        inputFunctionLayout.setVisibility(View.VISIBLE);
        alertMsg.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.VISIBLE);
        hitSearchList.setVisibility(View.VISIBLE);//下拉列表
        toUserInfo.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_ok)
    void clickReadMeOk() {
        // Five presses show guidances[0] to guidances[4]. The sixth press hides the guide, clears
        // the first-run flag and resets the index, so guidances needs at least five entries.
        if (guidanceIndex == 5) {
            readMe.setVisibility(View.GONE);
            LocalStorage.setFirstRun(false);
            guidanceIndex = 0;
        } else {
            readMe.setBackground(ContextCompat.getDrawable(this, guidances[guidanceIndex]));
            guidanceIndex++;
        }
    }

    /**
     * 控车：寻车与开关锁
     */
    @OnClick({R.id.find_vehicle_layout, R.id.lock_layout})
    void clickCarControl(View view) {
        switch (view.getId()) {

            case R.id.find_vehicle_layout:
                Log.e("find000", BaseValue.nowName + "----");
                longControlFindCar(BaseValue.nowName);
                break;
            case R.id.lock_layout://锁车
                if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
                    bleControlCar();
                } else {
                    // STATE_CLOSE sends state 1 and STATE_OPEN sends state 0; any other
                    // CONTROL_TYPE, including null, sends nothing.
                    if (CONTROL_TYPE == ControlCarType.STATE_CLOSE) {
                        LongDistanceControl(1);
                    } else if (CONTROL_TYPE == ControlCarType.STATE_OPEN) {
                        LongDistanceControl(0);
                    }

                }
                break;
        }

    }

    //控制蓝牙
    private void bleControlCar() {

        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
            if (nowVehicleState != null) {
                // Each listed state code maps to one Bluetooth command; a null or unlisted code
                // sends nothing.
                switch (nowVehicleState) {
                    case "18180A0401":
                        Log.e("100000011 设防防，未启动1000", "设防未启动");
                        RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getWITHDRAW_VEHICLE_Msg());//撤防
                        break;
                    case "18180A0402":
                        Log.e("1000000111000", "撤防状态并未启动");
                        RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getFORTITY_VEHICLE_Msg());
                        break;
                    case "18180A0403":
                        Log.e("1000000111000", "撤防一起动");
                        RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getEND_VEHICLE_Msg());//熄火
                        break;
                    case "18180A0101":
                        RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getEND_VEHICLE_Msg());//熄火
                        break;
                    case "18180A0201":
                        RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getWITHDRAW_VEHICLE_Msg());//撤防
                        break;
                    case "18180A0200":
                        RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getFORTITY_VEHICLE_Msg());
                        break;

                }

            }

        } else {//蓝牙未连接
            // This branch also runs after a failed server command. checkBtstatus gets 2 here and 1
            // on the find-car path.
            checkBtstatus(2);
        }
    }


    /**
     * 查找车辆
     */
    private void longControlFindCar(String sn) {
        // Bluetooth is used first. Otherwise the server request is sent with (sn, 3, 1), and on
        // failure or error Bluetooth is tried again if it has connected in the meantime; if not,
        // the user is prompted with checkBtstatus(1).
        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getFIND_VEHICLE_Msg());
        } else {
            LoadingProgressDialog serverControlDialog = new LoadingProgressDialog(this, "寻车中...", 0);
            // The dialog cannot be cancelled, so each callback below dismisses it.
            serverControlDialog.setCancelable(false);
            serverControlDialog.show();
            RentUtils.longRangeControlNoTip(sn, 3, 1, new RentUtils.longControlCallback() {
                @Override
                public void onSuccess() {
                    serverControlDialog.dismiss();
                }

                @Override
                public void onFailed() {
                    serverControlDialog.dismiss();
                    if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
                        RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getFIND_VEHICLE_Msg());
                    } else {
                        checkBtstatus(1);
                    }
                }

                @Override
                public void onError() {
                    serverControlDialog.dismiss();
                    if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
                        RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getFIND_VEHICLE_Msg());
                    } else {
                        checkBtstatus(1);
                    }
                }
            });
        }
    }

    /**
     * 根据当前车辆状态，区分要交给handler处理的消息
     */
    private void sendMsgToOpenOrClose(int type) {
        // Does nothing when type is 1 or isConnectError is false. Message 1 goes out for
        // 18180A0401, 18180A0201, unlisted codes and null; message 0 goes out for the other four
        // codes. This matches the open/close split used after a successful server command.
        if (type != 1 && isConnectError) {
            if (nowVehicleState != null) {
                Log.e("Long-BLe——State", "目前的状态：" + nowVehicleState);
                switch (nowVehicleState) {
                    case "18180A0401":
                        handler.sendEmptyMessage(1);
                        break;
                    case "18180A0201":
                        handler.sendEmptyMessage(1);
                        break;
                    case "18180A0402":
                        handler.sendEmptyMessage(0);
                        break;
                    case "18180A0403":
                        handler.sendEmptyMessage(0);
                        break;
                    case "18180A0101":
                        handler.sendEmptyMessage(0);
                        break;
                    case "18180A0200":
                        handler.sendEmptyMessage(0);
                        break;
                    default:
                        Log.e("long", "现在状态1:" + nowVehicleState);
                        handler.sendEmptyMessage(1);
                        break;
                }
            } else {
                Log.e("long", "现在状态2:" + nowVehicleState);
                handler.sendEmptyMessage(1);
            }
        }
    }


    private void sendMsg(int state) {
        // Remote control is offered only when controllerId contains "M"; any other controller gets
        // a toast instead.
        if (car.controllerId.contains("M")) {
            // The confirmation popup appears only once per activity. The flag is set when the
            // popup is shown, not when it is confirmed, so cancelling it also skips it the next
            // time.
            if (!isFifteenVehicleLongControl) {
                final PopupWindow pop = new PopupWindow(this);
                View view = LayoutInflater.from(this).inflate(R.layout.long_distance_control, null);
                pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setContentView(view);
                pop.showAtLocation(popParent, Gravity.CENTER, 0, 0);
                pop.update();
                TextView concleTx = view.findViewById(R.id.long_return_cancel);
                concleTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                    }
                });
                TextView sureTx = view.findViewById(R.id.long_return_ensure);
                sureTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        // The popup is dismissed first, then the state passed to sendMsg is sent
                        // unchanged.
                        LongDistanceControl(state);
                    }
                });
                isFifteenVehicleLongControl = true;
            } else {
                LongDistanceControl(state);
            }
        } else {
            CommonToast.createToast().ToastShow(0, "车辆不允许远程控制");
        }
    }

    /**
     * 远程控制车辆
     */
    private void LongDistanceControl(final int state) {
        final LoadingProgressDialog serverControlDialog = new LoadingProgressDialog(this, "远程控制中...", 0);
        serverControlDialog.setCancelable(false);
        serverControlDialog.show();
        // state comes from the caller, either directly from the lock click (1 for STATE_CLOSE, 0
        // for STATE_OPEN) or from sendMsg's confirmation.
        RentUtils.longRangeControl(car.controllerId, 1, state, new RentUtils.longControlCallback() {
            @Override
            public void onSuccess() {
                serverControlDialog.dismiss();
                Log.e("long", "控制过车辆 ，开始持续请求" + nowVehicleState);
                // The local state advances without re-reading the vehicle: codes 18180A0401,
                // 18180A0201 and any unlisted code become 18180A0403 with STATE_OPEN, while
                // 18180A0402, 18180A0403, 18180A0101 and 18180A0200 become 18180A0401 with
                // STATE_CLOSE.
                switch (nowVehicleState) {
                    case "18180A0401":
                        nowVehicleState = "18180A0403";
                        CONTROL_TYPE = ControlCarType.STATE_OPEN;
                        break;
                    case "18180A0402":
                        nowVehicleState = "18180A0401";
                        CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                        break;
                    case "18180A0403":
                        nowVehicleState = "18180A0401";
                        CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                        break;
                    case "18180A0101":
                        nowVehicleState = "18180A0401";
                        CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                        break;
                    case "18180A0201":
                        nowVehicleState = "18180A0403";
                        CONTROL_TYPE = ControlCarType.STATE_OPEN;
                        break;
                    case "18180A0200":
                        nowVehicleState = "18180A0401";
                        CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                        break;
                    default:
                        nowVehicleState = "18180A0403";
                        CONTROL_TYPE = ControlCarType.STATE_OPEN;
                }
                Log.e("long-Ble", "本地保存的状态：" + nowVehicleState);
                // The new code is stored under "VehicleState" before the lock views are updated.
                SpUtils.putString("VehicleState", nowVehicleState);
                serverControlDialog.dismiss();
                // Every branch above leaves 18180A0403 or 18180A0401, so exactly one of these two
                // branches runs and the lock icon and label always follow the new state.
                if (nowVehicleState.equals("18180A0403")) {
                    lockImg.setImageResource(R.mipmap.lock);
                    CommonToast.createToast().ToastShow(2, "车辆已启动,请您在行驶中注意安全,遵守交通规则");
                    lockTxt.setText("关锁");
                    firstControl();
                } else if (nowVehicleState.equals("18180A0401")) {
                    lockImg.setImageResource(R.mipmap.unlock);
                    CommonToast.createToast().ToastShow(2, "车辆已关闭,请您再次确认车辆关闭状态,以确保车辆安全");
                    lockTxt.setText("开锁");
                }
            }

            @Override
            public void onFailed() {
                // A failed server command falls back to Bluetooth, which prompts for Bluetooth
                // when it is not connected.
                serverControlDialog.dismiss();
                bleControlCar();
            }

            @Override
            public void onError() {
                serverControlDialog.dismiss();
                bleControlCar();//转蓝牙控制
            }
        });
    }

    @OnClick(R.id.show_active)
    void clickShowActive() {
        activeLayout.setVisibility(View.VISIBLE);
        initActiveList();
    }

    @OnClick(R.id.close_active)
    void clickCloseActive() {
        activeLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.search_vehicle)
    void clickRentCall() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {//已获取到拨打电话权限
                    // Nothing happens when rentTrip is null or the admin mobile is null or empty.
                    // The number is confirmed in a dialog before ACTION_CALL dials it, which needs
                    // the CALL_PHONE permission granted above.
                    if (rentTrip != null) {
                        if (rentTrip.admin.getMobile() != null && !rentTrip.admin.getMobile().isEmpty()) {
                            final AlertDialog dialog = new AlertDialog.Builder(RentMainActivity.this, R.style.custom_dialog_style).create();
                            dialog.show();
                            Window window = dialog.getWindow();
                            window.setContentView(R.layout.common_dialog_layout);
                            TextView content = window.findViewById(R.id.content);
                            TextView cancel = window.findViewById(R.id.cancel);
                            TextView ensure = window.findViewById(R.id.ensure);
                            content.setText("确定拨打" + rentTrip.admin.getMobile() + "?");
                            cancel.setText("取消");
                            ensure.setText("确定");
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            ensure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + rentTrip.admin.getMobile()));
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    // Denial only shows a toast; the user has to enable the permission in
                    // settings.
                    CommonToast.createToast().ToastShow(2, "请到设置页面开启拨打电话权限");
                }
            }
        });
    }

    @OnClick(R.id.balance_deposit_notice_txt)
    void clickToBalance() {//根据提示内容和 IS_PAY_RENT 的状态跳转到相应的界面
        String tx = balanceDepositNoticeTxt.getText().toString();
        if (!TextUtils.isEmpty(tx)) {
            if (tx.contains("余额")) {
                Intent intent = new Intent(this, BalanceActivity.class);
                startActivity(intent);
            } else {
                if (IS_PAY_RENT == 1) {
                    Intent intent = new Intent(this, BalanceActivity.class);
                    startActivity(intent);
                } else if (IS_PAY_RENT == 2) {
                    Intent intent = new Intent(this, SelectthedepositActivity.class);
                    startActivity(intent);
                }
            }
        }
    }
}
