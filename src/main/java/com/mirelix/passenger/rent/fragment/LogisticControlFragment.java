/*
 * Screen with buttons that start and end a vehicle. When RxBleUtils reports a live Bluetooth link,
 * the command is written over it. Otherwise it goes to the server through
 * RentUtils.longRangeControl, and a server failure or error falls back to Bluetooth. When no link
 * exists, checkBtstatus, connectionBle and RxConnectionBle run in that order: check the adapter,
 * start a 10-second timer and a progress dialog, scan 8 seconds for BaseValue.nowName, then
 * connect. connectionDialog, timer, timeHandler and the backgroundSendMsg keep-alive are shared by
 * these steps, and connect, disconnect, error and timeout each close the dialog and stop what they
 * no longer need.
 */
package com.mirelix.passenger.rent.fragment;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.scan.ScanResult;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.R;
import com.mirelix.passenger.bleinterface.BleStateCallBack;
import com.mirelix.passenger.bleinterface.RxScanResultCallBack;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.BleUtils;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.RxBleUtils;

public class LogisticControlFragment extends Fragment {
    @BindView(R.id.open_close_tx)
    TextView openTx;

    @BindView(R.id.drop_off_tx)
    TextView dropOffTx;

    @BindView(R.id.open_seat_layout)
    ImageView openSeatLayout;

    @BindView(R.id.root_layout)
    LinearLayout roomLayout;

    private AlertDialog.Builder disbuilder;

    private LoadingProgressDialog connectionDialog;


    /**
     * Kept from onAttach because the progress and retry dialogs are built from it.
     */
    private Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logistic_control, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();

    }

    private void init() {
        // Must run before checkBtstatus, which calls bleManager.isBlueEnable.
        bleManager = BleUtils.getInstance();
    }

    /**
     * Stops the connect timeout, the keep-alive and the delayed connection steps with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timeHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.open_close_tx)
    void OpenCar() {
        // State 1 means the start-vehicle message, 0 the end-vehicle message, on either path.
        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
            bleControlCar(1);
        } else {
            LongDistanceControl(1);
        }
    }

    @OnClick(R.id.drop_off_tx)
    void turnoff() {
        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
            bleControlCar(0);
        } else {
            LongDistanceControl(0);
        }
    }

    /**
     * Bound to the seat icon but takes no action.
     */
    @OnClick(R.id.open_seat_layout)
    void openSeat() {

    }

    /*
     * 蓝牙开关车
     * */
    private void bleControlCar(int state) {
        // Checked again because this is also reached from the server callbacks. With no link,
        // checkBtstatus(2) only starts connecting, and the command itself is not written on this
        // call.
        if(RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)){
            // Any state other than 1 or 0 writes nothing.
            if (state == 1) {
                RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getSTART_VEHICLE_Msg());
            } else if (state == 0) {
                RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getEND_VEHICLE_Msg());
            }
        }else {
            checkBtstatus(2);
        }

    }

    /**
     * 远程控车
     ***/
    private void LongDistanceControl(int state) {
        LoadingProgressDialog serverControlDialog = new LoadingProgressDialog(getActivity(), "远程控制中...", 0);
        // Not cancelable, so the screen stays blocked until the server callback closes it.
        serverControlDialog.setCancelable(false);
        serverControlDialog.show();
        RentUtils.longRangeControl(BaseValue.nowName, 1, state, new RentUtils.longControlCallback() {
            @Override
            public void onSuccess() {
                serverControlDialog.dismiss();
            }

            @Override
            public void onFailed() {
                serverControlDialog.dismiss();
                bleControlCar(state);
            }

            @Override
            public void onError() {
                serverControlDialog.dismiss();
                bleControlCar(state);
            }
        });

    }


    private BleManager bleManager;

    /**
     * 检查系统蓝牙开关，未开启则请求开启，否则进行蓝牙连接
     **/
    private void checkBtstatus(int type) {
        // When the adapter is off, the system enable prompt is shown with request code 1 and no
        // connection is started on this branch.
        if (!bleManager.isBlueEnable()) {
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, 1);
        } else {
            connectionBle(type);
        }
    }

    private void RxConnectionBle(int type) {
        Log.e("ble", "搜索+---" + BaseValue.nowName);
        // Scans 8000 ms for the device named BaseValue.nowName; RxScanZero is called when nothing
        // matched.
        RxBleUtils.ScanBLe(BaseValue.nowName, 8000, new RxScanResultCallBack() {
            @Override
            public void RxScanZero() {
                // Cancelling here stops the timer's onFinish from also showing the retry dialog.
                timer.cancel();
                CommonToast.createToast().ToastShow(2, "未查询到该蓝牙设备");
                if (connectionDialog != null) {
                    connectionDialog.dismiss();
                    connectionDialog = null;
                }
            }

            @Override
            public void RxScanResult(ScanResult scanResult) {
                Log.e("ble", "搜索到了+---" + BaseValue.nowName);
                // Connection is started 500 ms after the scan hit, on timeHandler.
                timeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBleUtils.ConnectBle(scanResult, new BleStateCallBack() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onConnectStateChange(RxBleConnection.RxBleConnectionState data) {
                                // Nothing is left to tell once the screen has been left.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (data.equals(RxBleConnection.RxBleConnectionState.DISCONNECTED)) {
                                    // Dialog and handler work is moved onto the UI thread through
                                    // the activity.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (connectionDialog != null) {
                                                timer.cancel();
                                                connectionDialog.dismiss();
                                                connectionDialog = null;
                                            }
                                            // Stops the keep-alive so it no longer writes to a
                                            // dropped link.
                                            timeHandler.removeCallbacks(backgroundSendMsg);
                                            RxBleUtils.disConnectBle();
                                            Log.e("Ble", "蓝牙断开弹框");
                                            // Type 1 suppresses the retry dialog; every call shown
                                            // here passes 2.
                                            if (type != 1) {
                                                showDisConnectedDialog();
                                            }
                                        }
                                    });
                                } else if (data.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
                                    // The keep-alive starts at once and then repeats itself every
                                    // 20 seconds.
                                    timeHandler.post(backgroundSendMsg);
                                    getActivity().runOnUiThread(new Runnable() {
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
                            public void onDataChange(String event) {

                            }

                            @Override
                            public void onErorr() {
                                // getActivity() is not checked here, so any exception, a null
                                // activity included, is caught and only logged.
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (connectionDialog != null) {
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
     * 进行蓝牙连接
     * 判断蓝牙是不是有连接
     **/
    private void connectionBle(int type) {
        // With a live link, no new connection is made; the BLE state message is written instead.
        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getBLE_STATE_Msg());
        } else {
            // The 10-second window covers the 200 ms delay, the 8-second scan and the 500 ms wait,
            // leaving about 1.3 seconds for the connect before onFinish tears it down.
            timer.start();

            // Stored in the field so whichever callback comes first (scan empty, connected,
            // disconnected, error or timeout) dismisses it and nulls it, and later ones skip it.
            connectionDialog = new LoadingProgressDialog(mContext, "蓝牙连接中...", 1);
            connectionDialog.setCancelable(false);
            connectionDialog.show();
            timeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxConnectionBle(type);
                }
            }, 200);
        }

    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, so posted
     * steps run there; onDestroy clears all of them.
     */
    private Handler timeHandler = new Handler();
    private Runnable backgroundSendMsg = new Runnable() {
        @Override
        public void run() {
            Log.e("BackGroundSend", "连接成功，发送防止断开指令");
            RxBleUtils.WriteMsg("7e7e");
            // Reposting itself keeps the fixed message going every 20000 ms until removeCallbacks
            // or onDestroy stops it.
            timeHandler.postDelayed(this, 20000);
        }
    };

    /**
     * 10000 ms in all, with a tick each 1000 ms that logs the seconds left.
     */
    CountDownTimer timer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("CarMessage", millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            if (connectionDialog != null) {
                timer.cancel();
                connectionDialog.dismiss();
                connectionDialog = null;
            }
            // On timeout the link is dropped and the retry dialog shown, whatever stage the
            // connection reached.
            RxBleUtils.disConnectBle();
            Log.e("Ble", "蓝牙超时弹框");
            showDisConnectedDialog();
        }
    };


    /**
     * 蓝牙断开连接
     * */
    private void showDisConnectedDialog() {
        // A dialog cannot be shown on a finishing or left activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(mContext,R.style.custom_dialog_style).create();

        // setContentView follows show() so the custom layout replaces the dialog's default
        // content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_dialog_layout);

        TextView content = window.findViewById(R.id.content);
        TextView cancel = window.findViewById(R.id.cancel);
        TextView ensure = window.findViewById(R.id.ensure);
        content.setText("蓝牙连接失败,请点击确定重新连接\n(多次连接异常请尝试重新开关系统蓝牙,再次连接)");

        cancel.setText("取消");
        ensure.setText("确定");
        // Cancel tears down the link, dialogs and keep-alive and does not retry.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionDialog != null) {
                    connectionDialog.dismiss();
                    connectionDialog = null;
                }
                dialog.dismiss();
                timeHandler.removeCallbacks(backgroundSendMsg);
                RxBleUtils.disConnectBle();
            }
        });
        // Confirm tears everything down the same way, then reruns the whole chain from
        // checkBtstatus after 200 ms.
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBleUtils.disConnectBle();
                timeHandler.removeCallbacks(backgroundSendMsg);
                if (connectionDialog != null) {
                    connectionDialog.dismiss();
                    connectionDialog = null;
                }
                dialog.dismiss();
                timeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkBtstatus(2);
                    }
                }, 200);
            }
        });
    }
}
