/*
 * Runs the in-ride screen of a rental vehicle trip: it shows battery, elapsed billable time and
 * charge, and lets the rider start or stop the vehicle, open the seat lock and return it. With no
 * Bluetooth link, start and stop commands go to the server through RentUtils.longRangeControl, and
 * on failure fall back to Bluetooth via RxBleUtils; with a live link, commands are written
 * straight to the device. Vehicle state comes back as hex state strings in EventBus
 * VehicleStateEvents and is mirrored into CAR_STATE, CONTROL_TYPE and the persisted "VehicleState"
 * preference, which the return flow reads. timeHandler runs three repeating jobs (Bluetooth
 * keep-alive, one-minute trip refresh, location polling), and returnSuccess tears these down
 * together with the Bluetooth link. setTRIP must be called before onActivityCreated, because init
 * dereferences TRIP.
 */
package com.mirelix.passenger.rent.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.clj.fastble.BleManager;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.scan.ScanResult;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.R;
import com.mirelix.passenger.bleinterface.BleStateCallBack;
import com.mirelix.passenger.bleinterface.RxScanResultCallBack;
import com.mirelix.passenger.event.VehicleStateEvent;
import com.mirelix.passenger.passengerrent.ControlCarType;
import com.mirelix.passenger.passengerrent.RentPayMoneyActivity;
import com.mirelix.passenger.passengerrent.VehicleParksActivity;
import com.mirelix.passenger.rent.RentActivity;
import com.mirelix.passenger.rest.model.CarLocation;
import com.mirelix.passenger.rest.model.Prompt;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.ui.view.RentDialog;
import com.mirelix.passenger.utils.BaseUtils;
import com.mirelix.passenger.utils.BleUtils;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.DateUtils;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.RxBleUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * The host activity must be a RentActivity, since it is cast to one and its room_layout view
 * anchors the popups.
 */
public class RentingFragment extends Fragment {

    /**
     * Free window in seconds (15 × 60 = 900). Untimed trips start billing display after it, and
     * the first-control report is sent only within it.
     */
    private static final int TIME = 15 * 60;
    private RentActivity rentActivity;
    private AlertDialog.Builder disbuilder;
    private RelativeLayout roomLayout;
    @BindView(R.id.soc_tx)
    TextView socTx;
    @BindView(R.id.car_plant_number)
    TextView plantNumber;
    @BindView(R.id.hour_tx)
    TextView hourTx;
    @BindView(R.id.min_tx)
    TextView minTx;
    @BindView(R.id.hour_tx_s)
    TextView hourTx_s;
    @BindView(R.id.min_tx_s)
    TextView minTx_s;
    @BindView(R.id.money_tx)
    TextView moneyTx;
    @BindView(R.id.notice_img)
    ImageView noticeImg;
    @BindView(R.id.open_seat_img)
    ImageView openSeat;
    @BindView(R.id.open_close_tx)
    TextView openClose_Tx;

    public final int CLOSE = 0;//关闭
    public final int OPEN = 1;//打开
    /**
     * OPEN means the rider has already started the vehicle or the trip is time-billed (timingType
     * 1). While it is CLOSE, sendMsg asks for confirmation before remote control and firstControl
     * may report the first start.
     */
    private int OPEN_WHTH_FIFTEEN = CLOSE;//十五分钟内进行过开启车辆操作
    public RentTrip TRIP;//行程实体类
    /**
     * Last known device state string, taken from the trip, from state events or predicted after a
     * remote command. bleControlCar picks its Bluetooth command from this value.
     */
    private String CAR_STATE;//当前车辆的状态

    private long FIRST_CONTROL_TIME = 0;//第一次控制车辆的时间
    private Prompt PROMPT = null;
    /**
     * Decides whether the open/close button sends a remote open (STATE_CLOSE) or a remote close
     * (STATE_OPEN).
     */
    private ControlCarType CONTROL_TYPE = ControlCarType.STATE_CLOSE;
    private BleManager bleManager;
    /**
     * Non-null only while a Bluetooth connection attempt is showing its spinner. Every teardown
     * path dismisses it, nulls it and cancels the timeout timer.
     */
    private LoadingProgressDialog connectionDialog;
    private ReturnSuccessListener successListener;
    /**
     * Carries backgroundSendMsg, refreshCarData and locationRunable. removeCallbacks on this
     * handler is the only way they stop, because each reposts itself.
     */
    private Handler timeHandler = new Handler();//定时器 定时发送数据到后台

    /**
     * Started when the Bluetooth link reports CONNECTED. It writes the fixed command every 20 s
     * until a disconnect, error, timeout, cancel or returnSuccess removes it.
     */
    private Runnable backgroundSendMsg = new Runnable() {//蓝牙连接后定时发送指令，防止断开
        @Override
        public void run() {
            Log.e("BackGroundSend", "连接成功，发送防止断开指令");
            RxBleUtils.WriteMsg("7e7e");
            timeHandler.postDelayed(this, 1000 * 20);
        }
    };



    /**
     * Implemented by the host. returnSuccess fires after a completed return, onRefreshCarPosition
     * carries each polled vehicle position with its controller id, and refreshUI is called only on
     * the error-code-0 return path.
     */
    public interface ReturnSuccessListener {
        void returnSuccess();

        void onRefreshCarPosition(LatLng latLng, String operateBike);

        void refreshUI();
    }

    public void setSuccessListener(ReturnSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stores the host activity before initCarData runs, because init reads rentActivity's views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rentActivity = (RentActivity) getActivity();
        initCarData(TRIP);
    }

    private void setOPEN_WHTH_FIFTEEN(int closeOrOpen) {
        this.OPEN_WHTH_FIFTEEN = closeOrOpen;
    }

    public int getOPEN_WHTH_FIFTEEN() {
        return OPEN_WHTH_FIFTEEN;
    }

    /**
     * Elapsed trip time in whole seconds. DateUtils.data must yield a millisecond count as a
     * string for Long.valueOf. For a start ten minutes ago this gives 600000 / 1000 = 600, and an
     * empty start time leaves the start at 0.
     */
    private long rentingTime(RentTrip rentTrip) {//租车的时间
        long nowTime = System.currentTimeMillis();
        long startTime = 0;
        if (!TextUtils.isEmpty(rentTrip.startTime)) {
            startTime = Long.valueOf(DateUtils.data(rentTrip.startTime));
        }
        return (nowTime - startTime) / 1000;
    }

    public void setTRIP(RentTrip TRIP) {
        this.TRIP = TRIP;
    }

    private void setControlImgTx(int resId, String string) {//开关按钮的 文本和图表
        openClose_Tx.setBackgroundResource(resId);
        openClose_Tx.setText(string);
    }

    /**
     * Local cleanup after the server accepts the return. It clears the Bluetooth target name and
     * password, marks the link DISCONNECTED, stops the timeout and every timeHandler job, and
     * drops the persisted state so the next trip starts without one.
     */
    private void returnSuccess() {

        OPEN_WHTH_FIFTEEN = CLOSE;

        BaseValue.nowName = "";
        RxBleUtils.nowBleState = RxBleConnection.RxBleConnectionState.DISCONNECTED;
        RxBleUtils.getSendMSg().setPass("");

        if (timer != null)
            timer.cancel();
        stopRefreshCarDataTimer();
        if (null != timeHandler) timeHandler.removeCallbacks(backgroundSendMsg);

        SpUtils.remove("VehicleState");
        RxBleUtils.disConnectBle();


    }

    /**
     * Fills plate and battery, then runs init, which needs the same trip to be non-null.
     */
    private void initCarData(RentTrip rentTrip) {

        if (null != rentTrip) {
            socTx.setText("" + rentTrip.electric);
            plantNumber.setText("车牌号 " + rentTrip.plateNumber);
        }

        init(rentTrip);

        Log.e("ssss", "" + rentTrip.startTime);


    }


    /**
     * Prepares a trip for control: it sets the scan target and device password, derives
     * CONTROL_TYPE from the trip's state, registers for state events and starts the refresh
     * timers. Both the argument and TRIP are read, and onActivityCreated passes TRIP, so they are
     * the same object.
     */
    private void init(RentTrip rentTrip) {


        FIRST_CONTROL_TIME = 0;
        // The seat-lock button is shown only for this exact platform code and hidden for every
        // other trip.
        if ("qiqi_wlshanghai".equals(rentTrip.platformCode)) {
            openSeat.setVisibility(View.VISIBLE);
        } else {
            openSeat.setVisibility(View.GONE);
        }


        // Popups from sendMsg and showEnsureReturnCarDialog are anchored on this activity view.
        roomLayout = rentActivity.findViewById(R.id.room_layout);
        bleManager = BleUtils.getInstance();

        // The Bluetooth scan in RxConnectionBle searches for a device with this name.
        BaseValue.nowName = TRIP.controllerId;
        CAR_STATE = TRIP.snStatus;


        Log.e("snstate", "" + CAR_STATE);


        CONTROL_TYPE = checkCarState(CAR_STATE);
        // Command frames built by getSendMSg use the controller password in hex-string form.
        // returnSuccess later resets it to an empty string.
        RxBleUtils.getSendMSg().setPass(BaseUtils.str2HexStr(TRIP.controllerPassword));


        // Time-billed trips (timingType 1) never need the remote-control confirmation.
        // colculateTimer re-applies the same rule on every refresh.
        setOPEN_WHTH_FIFTEEN(rentTrip.timingType == 1 ? OPEN : CLOSE);


        // The guard keeps a repeated init from registering twice. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        refreshData(TRIP);
        startRefreshCarDataTimer();
    }


    /**
     * Maps a state string to the button's next action. Only "18180A0101" and "18180A0403" count as
     * running (STATE_OPEN). Every other value, including unknown ones, falls to STATE_CLOSE. An
     * empty or null state returns STATE_CLOSE without calling openUi.
     */
    public ControlCarType checkCarState(String carState) {

        if (TextUtils.isEmpty(carState))
            return ControlCarType.STATE_CLOSE;


        switch (carState) {
            case "18180A0101"://开启
                closeUi();
                return ControlCarType.STATE_OPEN;
            case "18180A0403"://启动
                closeUi();
                return ControlCarType.STATE_OPEN;
            case "18180A0401"://设防未启动
            case "18180A0402"://撤防未启动
            case "18180A0200":
            case "18180A0201"://布防
            default:
                openUi();
                return ControlCarType.STATE_CLOSE;
        }
    }


    /**
     * Stops the refresh and location chains and event delivery once the views are gone, so later
     * callbacks do not touch unbound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopRefreshCarDataTimer();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * If Bluetooth is off, it asks the system to enable it with request code 1, which
     * onActivityResult handles. Otherwise it connects or queries the device.
     */
    private void checkBtstatus(int type) {

        if (!bleManager.isBlueEnable()) {
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 设置开关状态请求标志
            startActivityForResult(mIntent, 1);
        } else {//如果连接着 开关车， 没连接 进行连接
            connectionBle(type);
        }
    }

    /**
     * Pulls fresh trip data each time the screen returns to the foreground. It is skipped until a
     * trip has been set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != TRIP) {
            Log.e("resume", "刷新数据");
            refreshSocAndMoney();
        }
    }

    /**
     * Scans for the device named in BaseValue.nowName, connects to the first result and reports
     * link changes back to the UI. type only decides whether a disconnect shows the retry dialog,
     * and every caller in this class passes 2.
     */
    private void RxConnectionBle(int type) {

        Log.e("ble", "搜索+---" + BaseValue.nowName);
        // When nothing is found, RxScanZero cancels the 10 s timeout, shows a toast and closes the
        // spinner. No retry dialog is shown on this path.
        RxBleUtils.ScanBLe(BaseValue.nowName, 8000, new RxScanResultCallBack() {
            @Override
            public void RxScanZero() {/*0条数据，未查询到*/
                timer.cancel();
                CommonToast.createToast().ToastShow(2, "未查询到该蓝牙设备");
                if (null != connectionDialog) {
                    connectionDialog.dismiss();
                    connectionDialog = null;
                }
            }

            @Override
            public void RxScanResult(final ScanResult scanResult) {
                Log.e("ble", "搜索到了+---" + BaseValue.nowName);

                // The connection attempt starts 500 ms after the scan result arrives, and the
                // ScanResult is kept for that call.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBleUtils.ConnectBle(scanResult, new BleStateCallBack() {
                            @Override
                            public void onConnectStateChange(RxBleConnection.RxBleConnectionState connectState) {
                                // Link callbacks may arrive off the main thread, so dialog and
                                // timer work is moved to rentActivity's UI thread.
                                if (connectState.equals(RxBleConnection.RxBleConnectionState.DISCONNECTED)) {

                                    rentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (null != connectionDialog) {
                                                timer.cancel();
                                                connectionDialog.dismiss();
                                                connectionDialog = null;
                                            }
                                            timeHandler.removeCallbacks(backgroundSendMsg);
                                            RxBleUtils.disConnectBle();
                                            Log.e("Ble", "蓝牙断开弹框");
                                            // With type 2 (every caller here), a dropped link
                                            // always offers the reconnect dialog.
                                            if (type != 1)
                                                showDisConnectedDialog();
                                        }
                                    });


                                } else if (connectState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
                                    // The keep-alive starts only on CONNECTED. The disconnect and
                                    // error branches remove it again.
                                    timeHandler.post(backgroundSendMsg);

                                    rentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != connectionDialog) {
                                                timer.cancel();
                                                connectionDialog.dismiss();
                                                connectionDialog = null;
                                            }
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onDataChange(String hexstring) {
                            }

                            // The try/catch only logs if posting to the UI thread throws. The
                            // teardown itself matches the disconnect branch but shows no dialog.
                            @Override
                            public void onErorr() {

                                try {
                                    rentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (null != connectionDialog) {
                                                timer.cancel();
                                                connectionDialog.dismiss();
                                                connectionDialog = null;
                                            }
                                            timeHandler.removeCallbacks(backgroundSendMsg);
                                            RxBleUtils.disConnectBle();
                                        }
                                    });
                                } catch (Exception e) {
                                    Log.e("ble", "蓝牙报错");
                                }

                            }
                        });

                    }
                }, 500);


            }
        });

    }

    /**
     * When a link is already up, it only writes the state query; the device's reply then arrives
     * as a VehicleStateEvent. Otherwise it starts the 10 s timeout, shows a non-cancelable spinner
     * and scans after 200 ms.
     */
    private void connectionBle(final int type) {//连接蓝牙

        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getBLE_STATE_Msg());
        } else {
            // If the timer reaches onFinish before any callback cancels it, the attempt is torn
            // down and the retry dialog is shown.
            timer.start();
            connectionDialog = new LoadingProgressDialog(rentActivity, "蓝牙连接中...", 1);
            connectionDialog.setCancelable(false);
            connectionDialog.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxConnectionBle(type);
                }
            }, 200);
        }


    }

    /**
     * Turns a message whose what is OPEN (1) or CLOSE (0) into sendMsg. Any other value is
     * ignored. Its postDelayed is also used for the short connection delays.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == OPEN) {
                sendMsg(OPEN);
            } else if (msg.what == CLOSE) {
                sendMsg(CLOSE);
            }
        }
    };


    /**
     * Retry prompt for failed or timed-out Bluetooth connections. Cancel only tears down. Confirm
     * tears down and then starts a fresh attempt.
     */
    private void showDisConnectedDialog() {//连接失败弹框

        // A dialog cannot be shown for a finishing activity, so the prompt is skipped.
        if (rentActivity.isFinishing())
            return;

        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(rentActivity, R.style.custom_dialog_style).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_dialog_layout);

        TextView content = window.findViewById(R.id.content);
        TextView cancel = window.findViewById(R.id.cancel);
        TextView ensure = window.findViewById(R.id.ensure);
        content.setText("蓝牙连接失败,请点击确定重新连接\n(多次连接异常请尝试重新开关系统蓝牙,再次连接)");
        cancel.setText("取消");
        ensure.setText("确定");


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != connectionDialog) {
                    connectionDialog.dismiss();
                    connectionDialog = null;
                }
                dialog.dismiss();
                timeHandler.removeCallbacks(backgroundSendMsg);
                RxBleUtils.disConnectBle();
            }
        });
        // The old link is disconnected and the keep-alive removed before the retry, so
        // checkBtstatus(2) 200 ms later starts from a disconnected state.
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBleUtils.disConnectBle();
                timeHandler.removeCallbacks(backgroundSendMsg);
                if (null != connectionDialog) {
                    connectionDialog.dismiss();
                    connectionDialog = null;
                }
                dialog.dismiss();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkBtstatus(2);
                    }
                }, 200);

            }
        });
    }


    /**
     * Connection timeout of 10 s with 1 s ticks that only log. It is started in connectionBle and
     * cancelled by whichever of scan-empty, connect, disconnect, error or state event comes first.
     */
    CountDownTimer timer = new CountDownTimer(10 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("CarMessage", millisUntilFinished / 1000 + "");
        }

        // On timeout the link is dropped and the retry dialog shown, even when the spinner was
        // already dismissed.
        @Override
        public void onFinish() {
            if (null != connectionDialog) {
                timer.cancel();
                connectionDialog.dismiss();
                connectionDialog = null;
            }
            timeHandler.removeCallbacks(backgroundSendMsg);
            RxBleUtils.disConnectBle();
            Log.e("Ble", "蓝牙超时弹框");
            showDisConnectedDialog();

        }
    };

    /**
     * With a live Bluetooth link, the button toggles the vehicle over Bluetooth based on
     * CAR_STATE. Argument 1 only avoids the seat branch. Without a link, it sends the remote
     * command opposite to CONTROL_TYPE.
     */
    @OnClick(R.id.open_close_tx)
    void closeOrOpenCar() {


        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
            bleControlCar(1);
        } else {

            if (CONTROL_TYPE == ControlCarType.STATE_CLOSE) {//发送开指令
                LongDistanceControl(OPEN);
            } else if (CONTROL_TYPE == ControlCarType.STATE_OPEN) {//发送关指令
                LongDistanceControl(CLOSE);
            }
        }

    }

    /**
     * openOrCloseType 7 opens the seat lock. Any other value toggles the vehicle according to
     * CAR_STATE.
     */
    private void bleControlCar(int openOrCloseType) {


        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {

            // 7 is the same type value openSeat passes to the server for the seat command.
            if (openOrCloseType == 7)
                RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getOPEN_SEAT_Msg());
            else {
                // Toggle table: "18180A0401" and "18180A0201" get the withdraw command,
                // "18180A0402" and "18180A0200" the fortify command, "18180A0403" and "18180A0101"
                // the end command. A null or any other state sends nothing.
                if (null != CAR_STATE) {
                    switch (CAR_STATE) {
                        case "18180A0401"://设防未启动
                            Log.e("100000011 设防防，未启动1000", "设防未启动");
                            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getWITHDRAW_VEHICLE_Msg());
                            break;
                        case "18180A0402"://撤防未启动
                            Log.e("1000000111000", "撤防状态并未启动");
                            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getFORTITY_VEHICLE_Msg());
                            break;
                        case "18180A0403"://启动
                            Log.e("1000000111000", "撤防一起动");
                            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getEND_VEHICLE_Msg());
                            break;
                        case "18180A0101":
                            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getEND_VEHICLE_Msg());
                            break;
                        case "18180A0201":
                            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getWITHDRAW_VEHICLE_Msg());
                            break;
                        case "18180A0200":
                            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getFORTITY_VEHICLE_Msg());
                            break;

                    }
                }

            }


        } else {

            // Without a link, this only starts enabling or connecting Bluetooth. No command is
            // written on this path.
            checkBtstatus(2);

        }

    }


    /**
     * Request code 1 is the enable-Bluetooth request from checkBtstatus. On RESULT_OK the
     * connection waits 1 s and runs only while BaseValue.BlueConnection is false. On any other
     * result a toast asks the rider to turn Bluetooth on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (!BaseValue.BlueConnection) {
                        Log.e("1000000111000", "蓝牙打开了");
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
                break;
        }
    }


    /**
     * Reached through handler messages. Remote control is allowed only when the controller id
     * contains "M"; other controllers only get a toast.
     */
    private void sendMsg(final int closeOrOpen) {

        if (TRIP.controllerId.contains("M")) {

            Log.e("state", OPEN_WHTH_FIFTEEN + "-----");
            // Before any start (flag CLOSE), the rider must confirm in a full-screen popup. Cancel
            // drops the command, confirm sends it.
            if (OPEN_WHTH_FIFTEEN == CLOSE) {//未开启过车辆，先弹框确认远程控制
                final PopupWindow pop;
                pop = new PopupWindow(rentActivity);
                View view = LayoutInflater.from(rentActivity).inflate(
                        R.layout.long_distance_control, null);
                pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setContentView(view);
                // roomLayout is set in init, so this needs init to have run.
                pop.showAtLocation(roomLayout, Gravity.CENTER, 0, 0);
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
                    public void onClick(View view) {
                        pop.dismiss();

                        LongDistanceControl(closeOrOpen);

                    }
                });

            } else {
                LongDistanceControl(closeOrOpen);
            }

        } else {
            CommonToast.createToast().ToastShow(0, "车辆不允许远程控制");
        }
    }

    /**
     * Sends a remote open (1) or close (0) with command type 1 and a blocking spinner. On success
     * it updates the local state. On failure or error it falls back to Bluetooth with
     * bleControlCar(OPEN), which toggles by CAR_STATE or starts connecting.
     */
    private void LongDistanceControl(final int closeOrOpen) {

        final LoadingProgressDialog serverControlDialog = new LoadingProgressDialog(getActivity(), "远程控制中...",0);
        serverControlDialog.setCancelable(false);
        serverControlDialog.show();

        // Example: CAR_STATE "18180A0402" before a successful command becomes "18180A0401" with
        // STATE_CLOSE, so the close toast shows and openUi runs.
        RentUtils.longRangeControl(TRIP.controllerId, 1, closeOrOpen, new RentUtils.longControlCallback() {
            @Override
            public void onSuccess() {


                serverControlDialog.dismiss();


                // The new state is predicted from the pre-command state and not read back from the
                // car. Unknown states, and a trip with no state, are assumed to become running.
                Log.e("long", "控制过车辆 ，开始持续请求" + CAR_STATE);

                // 按控制前的状态切换到对应的开/关状态
                switch (CAR_STATE == null ? "" : CAR_STATE) {
                    case "18180A0401"://设防未启动
                        CAR_STATE = "18180A0403";
                        CONTROL_TYPE = ControlCarType.STATE_OPEN;
                        break;
                    case "18180A0402"://撤防未启动
                        CAR_STATE = "18180A0401";
                        CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                        break;
                    case "18180A0403"://启动
                        CAR_STATE = "18180A0401";
                        CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                        break;
                    case "18180A0101"://开启
                        CAR_STATE = "18180A0401";
                        CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                        break;
                    case "18180A0201"://布防
                        CAR_STATE = "18180A0403";
                        CONTROL_TYPE = ControlCarType.STATE_OPEN;
                        break;
                    case "18180A0200":
                        CAR_STATE = "18180A0401";
                        CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                        break;
                    default:
                        CAR_STATE = "18180A0403";
                        CONTROL_TYPE = ControlCarType.STATE_OPEN;
                        break;
                }


                Log.e("long-Ble", "本地保存的状态：" + CAR_STATE);
                // dropOffFunction reads this value to decide whether the rider must stop the
                // vehicle before returning it.
                SpUtils.putString("VehicleState", CAR_STATE);


                serverControlDialog.dismiss();


                // After the switch, CAR_STATE is always one of these two values. The running case
                // reports the first start and then sets the flag to OPEN, in that order, because
                // firstControl only reports while the flag is still CLOSE.
                if (CAR_STATE.equals("18180A0403")) {//开启成功后的第一次开启
                    CommonToast.createToast().ToastShow(2, "车辆已启动,请您在行驶中注意安全,遵守交通规则");
                    firstControl();
                    setFistControl();
                } else if (CAR_STATE.equals("18180A0401")) {
                    //关闭车
                    CommonToast.createToast().ToastShow(2, "车辆已关闭,请您再次确认车辆关闭状态,以确保车辆安全");
                    openUi();
                }

            }

            // Server refusal and transport error are handled alike: the spinner closes and
            // Bluetooth is tried.
            @Override
            public void onFailed() {
                serverControlDialog.dismiss();
                //远程控制失败时使用蓝牙控制
                bleControlCar(OPEN);

            }

            @Override
            public void onError() {
                serverControlDialog.dismiss();
                //远程控制失败时使用蓝牙控制
                bleControlCar(OPEN);
            }
        });
    }

    private void openUi() {
    }

    private void closeUi() {
    }

    private void setFistControl() {
        closeUi();
        setOPEN_WHTH_FIFTEEN(OPEN);
    }


    /**
     * Called by greenrobot EventBus on the main thread for each VehicleStateEvent. It updates
     * CAR_STATE, CONTROL_TYPE, the persisted state and, for most states, the server copy.
     */
    public void onEventMainThread(VehicleStateEvent vehicleStateEvent) {

        Log.e("Ble_State", "车辆的状态----：" + vehicleStateEvent);


        // Any state event ends a pending connection attempt, so the spinner and the timeout are
        // cleared first.
        if (null != connectionDialog) {
            timer.cancel();
            connectionDialog.dismiss();
            connectionDialog = null;
        }
        switch (vehicleStateEvent.getNowState()) {

            case "18180A0400"://撤防
                CAR_STATE = vehicleStateEvent.getNowState();
                SpUtils.putString("VehicleState",CAR_STATE);
                Log.e("CarMsg", "撤防状态");
                sendVehicleState(CAR_STATE);
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;


                break;

            // "18180A0401" and "18180A0402" both show the connected toast, set STATE_CLOSE and
            // upload the rider's current coordinates.
            case "18180A0401"://设防(未启动)


                CommonToast.createToast().ToastShow(1, "车辆连接成功");


                CAR_STATE = vehicleStateEvent.getNowState();
                SpUtils.putString("VehicleState",CAR_STATE);
                sendVehicleState(CAR_STATE);
                Log.e("CarMsg", "设防未启动");
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                openUi();
                updateCarLocation();


                break;


            case "18180A0402"://撤防未启动
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;

                CommonToast.createToast().ToastShow(1, "车辆连接成功");

                CAR_STATE = vehicleStateEvent.getNowState();
                SpUtils.putString("VehicleState",CAR_STATE);
                sendVehicleState(CAR_STATE);
                Log.e("1000000111000", "撤防状态并未启动");
                openUi();
                updateCarLocation();


                break;


            case "18180A0403"://启动
                CONTROL_TYPE = ControlCarType.STATE_OPEN;
                CommonToast.createToast().ToastShow(1, "车辆连接成功");
                Log.e("1000000111000", "撤防一起动");

                CAR_STATE = vehicleStateEvent.getNowState();
                SpUtils.putString("VehicleState",CAR_STATE);
                sendVehicleState(CAR_STATE);
                closeUi();

                break;
            // This case calls no sendVehicleState itself; firstControl does it on both of its
            // branches. firstControl runs before setFistControl so it still sees the flag as
            // CLOSE.
            case "18180A0101"://开启
                CONTROL_TYPE = ControlCarType.STATE_OPEN;
                CAR_STATE = vehicleStateEvent.getNowState();
                CommonToast.createToast().ToastShow(2, "车辆已启动,请您在行驶中注意安全,遵守交通规则");
                Log.e("1000000111000", "------------------------开启成功");

                SpUtils.putString("VehicleState",CAR_STATE);
                firstControl();
                setFistControl();
                break;

            case "18180A0201"://布防

                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                Log.e("1000000111000", "布防");
                CAR_STATE = vehicleStateEvent.getNowState();
                sendVehicleState(CAR_STATE);
                CommonToast.createToast().ToastShow(2, "车辆已关闭,请您再次确认车辆关闭状态,以确保车辆安全");
                updateCarLocation();
                openUi();
                SpUtils.putString("VehicleState",CAR_STATE);
                break;

            // Stored and sent through sendVehicleState, which skips this value, so the server is
            // not told about it.
            case "18180A0200":
                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                CAR_STATE = vehicleStateEvent.getNowState();
                sendVehicleState(CAR_STATE);
                SpUtils.putString("VehicleState",CAR_STATE);
                closeUi();
                break;


            // Only logs; CAR_STATE and CONTROL_TYPE stay as they were.
            case "18180A0301":
                Log.e("1000000111000", "寻车成功");
                break;
            // An unknown state only resets the button to send an open command and leaves CAR_STATE
            // unchanged.
            default:

                CONTROL_TYPE = ControlCarType.STATE_CLOSE;
                break;
        }
    }

    /**
     * Pushes the state string to the server for this controller. The result is ignored.
     */
    private void sendVehicleState(String vehicleState) {


        // "18180A0100", the default dropOffFunction uses when nothing is stored, and "18180A0200"
        // are never uploaded.
        if (vehicleState.equals("18180A0100") || vehicleState.equals("18180A0200") ) {
            return;
        }

        RentUtils.updateVehicleState(TRIP.controllerId, vehicleState, new RentUtils.UpdateVehicleStateCallback() {
            @Override
            public void updateVehicleState(boolean success) {

            }
        });
    }

    /**
     * Sends the rider's current coordinates from GlobalContext with the trip's sn and controller
     * id. It does nothing without a trip, and the callback result is ignored.
     */
    private void updateCarLocation() {
        if (TRIP != null) {

            RentUtils.updateCarLocation(TRIP.sn, TRIP.controllerId, 1, GlobalContext.USER_LAT, GlobalContext.USER_LNG, new RentUtils.UpdateCarLocationCallback() {
                @Override
                public void updateCarLocation(boolean success) {

                }

            });
        }

    }

    /**
     * Within the first 900 s of the trip, and only while the flag is CLOSE, it reports the first
     * start to the server. Example: a trip 600 s old qualifies, one 1000 s old goes straight to
     * sendVehicleState.
     */
    private void firstControl() {    //解锁成功第一次
        Log.e("state", "连接成功第一次控制");

        if (rentingTime(TRIP) < TIME && OPEN_WHTH_FIFTEEN == CLOSE) {

            if (TRIP != null) {
                Log.e("state", "send");
                RentUtils.firstControl(TRIP.rentTripId, new RentUtils.FirstControlCallback() {
                    @Override
                    public void firstControl(boolean success) {
                        // Runs whatever the success flag is: it stamps the time, reports the
                        // current state and refreshes the on-screen charge.
                        FIRST_CONTROL_TIME = System.currentTimeMillis();
                        sendVehicleState(CAR_STATE);
                        refreshSocAndMoney();

                    }

                });
            }
        } else {
            sendVehicleState(CAR_STATE);
        }
    }


    /**
     * First trip refresh after 60 s and first location poll after 15 s. Each then reposts itself,
     * so calling this twice without stopping would run two chains of each.
     */
    private void startRefreshCarDataTimer() {
        if (null != timeHandler) {
            timeHandler.postDelayed(refreshCarData, 1000 * 60);
            timeHandler.postDelayed(locationRunable, 1000 * 15);
        }

    }

    /**
     * Removes only the refresh and location jobs. The keep-alive is removed separately.
     */
    private void stopRefreshCarDataTimer() {
        if (null != timeHandler) {
            timeHandler.removeCallbacks(refreshCarData);
            timeHandler.removeCallbacks(locationRunable);
        }


    }

    /**
     * Repeats every 60 s until stopRefreshCarDataTimer or returnSuccess removes it.
     */
    private Runnable refreshCarData = new Runnable() {
        @Override
        public void run() {


            refreshSocAndMoney();
            timeHandler.postDelayed(this, 1000 * 60);

        }
    };

    /**
     * Asks the server for the trip's current phase. Only the riding phase with a non-null trip
     * updates the display. Every other outcome is ignored.
     */
    private void refreshSocAndMoney() {
        RentUtils.checkUiState(new RentUtils.CheckUiCallBack() {

            @Override
            public void onRIDING(RentTrip rentTrip) {
                if (null != rentTrip) {
                    refreshData(rentTrip);
                }

            }

            @Override
            public void onTO_PAY_MONEY(RentTrip rentTrip) {

            }

            @Override
            public void onWAIT_REPLY(RentTrip rentTrip) {

            }

            @Override
            public void onORIGINAL(RentTrip rentTrip) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * A battery value of 20 or less shows the low-battery icon, and the activity gets the same
     * value for its own tip. A null trip changes nothing.
     */
    private void refreshData(RentTrip rentTrip) {
        if (null != rentTrip) {
            socTx.setText("" + rentTrip.electric);
            if (rentTrip.electric <= 20) {
                noticeImg.setVisibility(View.VISIBLE);
            } else {
                noticeImg.setVisibility(View.GONE);
            }

            if (null != rentActivity)
                rentActivity.isShowSocTip(rentTrip.electric);

            colculateTimer(rentTrip, rentTrip.timingType);
        }
    }

    /**
     * Computes billable seconds and shows them as hours and minutes, always adding one minute.
     * Example: 3700 s gives 61 + 1 = 62 minutes, shown as 1 h 2 min. 125 s gives 3 min with the
     * hours hidden.
     */
    private void colculateTimer(RentTrip rentTrip, int timingType) {//计时器

        long rentTimes;
        Log.e("sssss", "" + rentTrip.money);
        // Time-billed trips count from the trip start. Other trips subtract the 900 s free window
        // and keep the flag CLOSE.
        if (timingType == 1) {//按时长扣费
            setOPEN_WHTH_FIFTEEN(OPEN);
            rentTimes = rentingTime(rentTrip);
            moneyTx.setText(rentTrip.money);

        } else {
            moneyTx.setText("0");
            setOPEN_WHTH_FIFTEEN(CLOSE);//一开始不计时 为小于十五分钟

            // While still inside the free window (600 s elapsed gives −300), it returns with money
            // "0" and leaves the time fields as they were.
            rentTimes = rentingTime(rentTrip) - TIME;
            if (rentTimes <= 0) {
                return;
            }
        }


        moneyTx.setText("" + rentTrip.money);
        // At 3600 s or more, the minute count (seconds / 60 + 1) is split into hours (/60) and
        // minutes (%60).
        if (rentTimes >= 60 * 60) {//大于1个小时
            hourTx.setVisibility(View.VISIBLE);
            hourTx_s.setVisibility(View.VISIBLE);
            hourTx.setText("" + ((int) (rentTimes / 60) + 1) / 60);
            minTx.setText("" + ((int) (rentTimes / 60) + 1) % 60);
        } else {//小于1个小时  去除小时
            minTx.setText("" + ((int) (rentTimes / 60) + 1) % 60);
            // Below an hour, 59 full minutes plus one gives 60, whose %60 is 0, so the hour field
            // is forced to 1 to show 1 h 0 min. Example: 3590 s.
            if (((int) (rentTimes / 60)) == 59) {//满一个小时  （不足一小时的又超过了一小时。。。）
                hourTx.setVisibility(View.VISIBLE);
                hourTx_s.setVisibility(View.VISIBLE);
                hourTx.setText("1");
            } else {//小于一个小时  去除小时显示
                hourTx.setVisibility(View.GONE);
                hourTx_s.setVisibility(View.GONE);
            }


        }


    }


    /**
     * The stored state defaults to "18180A0100" when none is saved. Only "18180A0403" or
     * "18180A0101", compared case-insensitively through toUpperCase, block the return with a
     * prompt to stop the vehicle first.
     */
    @OnClick(R.id.drop_off_tx)
    void dropOffFunction() {

        String state = SpUtils.getString("VehicleState", "18180A0100");
        Log.e("long_return", state);
        if (state.toUpperCase().equals("18180A0403") || state.toUpperCase().equals("18180A0101")) {
            showNoticeCloseVehicleDialog();
        } else {
            showEnsureReturnCarDialog();
        }

    }

    @OnClick(R.id.open_seat_img)
    void openSeatImg() {

        showOpenSeatDialog();

    }

    /**
     * Single-button notice. It only closes itself and starts no return.
     */
    private void showNoticeCloseVehicleDialog() {//提示关锁车
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(rentActivity, R.style.custom_dialog_style).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.notice_close_bt_layout);

        TextView button = window.findViewById(R.id.sure_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Confirming sends a stop (Bluetooth end command when linked, otherwise a remote close without
     * callback) and then asks the server to accept the return.
     */
    private void showEnsureReturnCarDialog() {//提示结束用车

        final PopupWindow pop;
        pop = new PopupWindow(rentActivity);
        View view = LayoutInflater.from(rentActivity).inflate(
                R.layout.dialog_ensure_return_car_layout, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(roomLayout, Gravity.CENTER, 0, 0);
        pop.update();
        TextView mStartTv = view.findViewById(R.id.return_notice_txt);


        TextView concleTx = view.findViewById(R.id.return_cancel);
        concleTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        TextView sureTx = view.findViewById(R.id.return_ensure);
        sureTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pop.dismiss();

                final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(rentActivity, "还车中...",0);
                loadingProgressDialog.show();

                SpUtils.getString("VehicleState", "18180A0100");

                // bleManager is null only before init, and then the remote close is used.
                if (null != bleManager) {


                    if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
                        RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getEND_VEHICLE_Msg());
                    } else {
                        returnCarClose();
                    }
                } else {

                    returnCarClose();
                }
                // The return check starts whatever the stop command's outcome is, since neither
                // path waits for a reply.
                returnCar(loadingProgressDialog);


            }
        });

    }

    /**
     * After a 3 s delay, posted through the hourTx view so it runs on the UI thread, it asks the
     * server to accept the return at the rider's current coordinates. Acceptance cleans up,
     * notifies the listener and opens the payment screen for the trip id.
     */
    private void returnCar(final LoadingProgressDialog loadingProgressDialog) {//结束租车
        if (handler != null) {
            hourTx.postDelayed(new Runnable() {
                @Override
                public void run() {

                    RentUtils.serverCheckReturn(TRIP.rentTripId, GlobalContext.USER_LAT, GlobalContext.USER_LNG, new RentUtils.AskReturnCallback() {
                        @Override
                        public void askReturn(boolean returnSuccess) {
                            if (loadingProgressDialog != null) {
                                loadingProgressDialog.dismiss();
                            }
                            // A false result with no error code only closes the spinner and leaves
                            // the trip running.
                            if (returnSuccess) {

                                returnSuccess();
                                if (successListener != null)
                                    successListener.returnSuccess();

                                Intent intent = new Intent(rentActivity, RentPayMoneyActivity.class);
                                intent.putExtra("tripId", TRIP.rentTripId);
                                startActivity(intent);

                            }
                        }
                    }, new RentUtils.AskReturnErrorCodeCallback() {
                        @Override
                        public void askReturnErrorCode(int code) {
                            if (loadingProgressDialog != null) {
                                loadingProgressDialog.dismiss();
                            }
                            // Error code 0 is treated as a completed return without opening the
                            // payment screen. Code 1 means the car is outside a parking area.
                            if (code == 0) {
                                returnSuccess();
                                if (successListener != null) {
                                    successListener.returnSuccess();
                                    successListener.refreshUI();
                                }
                            } else if (code == 1) {
                                showSuggestNearlyDialog();
                            }
                        }
                    });
                }
            }, 3000);
        }


    }

    /**
     * Shown for return error code 1. The left button opens the trip's parking list, the right one
     * retries the whole return check with a new spinner.
     */
    private void showSuggestNearlyDialog() {
        final RentDialog dialog = new RentDialog();
        dialog.setDialogString("还车失败", "车辆不在停车场内\n车辆需在停车区域内才可还车！", "查看停车点", "再次还车");
        dialog.setListener(new RentDialog.DialogListener() {
            @Override
            public void leftClick() {
                dialog.dismiss();
                Intent intent = new Intent(rentActivity, VehicleParksActivity.class);
                Bundle bundle = new Bundle();
                // parkList is cast to Serializable to fit in the Bundle, so its runtime type must
                // implement Serializable.
                bundle.putSerializable("SelectTrip", (Serializable) TRIP.parkList);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void rightClick() {
                dialog.dismiss();
                final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(rentActivity, "还车中...",0);
                loadingProgressDialog.show();
                returnCar(loadingProgressDialog);
            }
        });
        dialog.show(getChildFragmentManager(), null);

    }

    /**
     * Remote close with command type 1 and no callback, so failures are not reported.
     */
    private void returnCarClose() {
        RentUtils.longRangeControl(TRIP.controllerId, 1, CLOSE, null);//车辆关闭
    }

    /**
     * Asks the server for the trip's cost and only logs the value.
     */
    private void estimatedCost() {
        if (TRIP != null) {
            RentUtils.calculateCost(TRIP.rentTripId, new RentUtils.CalculateCostCallback() {
                @Override
                public void calculateCost(double money) {
                    Log.e("money", money + "");
                }
            });
        }
    }

    /**
     * Polls the vehicle position every 20 s. The chain stops for good if TRIP is null when it
     * runs.
     */
    private Runnable locationRunable = new Runnable() {
        @Override
        public void run() {

            if (TRIP != null) {
                getCarLocation(TRIP);
                timeHandler.postDelayed(this, 1000 * 20);
            }
        }
    };

    /**
     * Converts the server's coordinates to a map LatLng and hands it with the controller id to the
     * listener. A null trip makes no request.
     */
    public void getCarLocation(final RentTrip rentTrip) {


        if (rentTrip != null)
            RentUtils.findCarLocation(rentTrip.controllerId, rentTrip.sn, rentTrip.snType, new RentUtils.FindCarLocationCallback() {
                @Override
                public void findCarLocation(CarLocation carLocation) {
                    LatLng carLatLng = new LatLng(carLocation.latitude, carLocation.longitude);

                    if (successListener != null)
                        successListener.onRefreshCarPosition(carLatLng, rentTrip.controllerId);


                }
            });
    }


    /**
     * Confirmation before opening the seat lock. Only the right button proceeds.
     */
    private void showOpenSeatDialog() {//开启坐垫锁

        final RentDialog dialog = new RentDialog();
        dialog.setDialogString("开启坐垫锁", "开启坐垫锁功能仅限用户换电时使用,异常开启可能导致电瓶丢失，请注意!", "取消", "开启");
        dialog.setListener(new RentDialog.DialogListener() {
            @Override
            public void leftClick() {
                dialog.dismiss();
            }

            @Override
            public void rightClick() {
                dialog.dismiss();
                openSeat();
            }
        });
        dialog.show(getChildFragmentManager(), null);

    }

    /**
     * Uses Bluetooth when linked. Otherwise it sends server command type 7 with value 1, and on
     * failure or error falls back to bleControlCar(7), which writes the seat command only if a
     * link has come up since.
     */
    private void openSeat() {


        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getOPEN_SEAT_Msg());
        } else {
            final LoadingProgressDialog serverControlDialog = new LoadingProgressDialog(getActivity(), "远程控制中...",0);
            serverControlDialog.setCancelable(false);
            serverControlDialog.show();

            RentUtils.longRangeControl(TRIP.controllerId, 7, 1, new RentUtils.longControlCallback() {
                @Override
                public void onSuccess() {
                    serverControlDialog.dismiss();
                    CommonToast.createToast().ToastShow(1, "开启成功");
                }

                @Override
                public void onFailed() {
                    serverControlDialog.dismiss();
                    //蓝牙
                    bleControlCar(7);
                }

                @Override
                public void onError() {
                    serverControlDialog.dismiss();
                    //蓝牙
                    bleControlCar(7);
                }
            });
        }

    }


}
