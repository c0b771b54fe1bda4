package com.mirelix.passenger.passengerrent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.polidea.rxandroidble.RxBleConnection;
import com.mirelix.passenger.R;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.Active;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.CarLocation;
import com.mirelix.passenger.rest.model.Prompt;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.UpDataAppBackBean;
import com.mirelix.passenger.rest.model.VersionAllow;
import com.mirelix.passenger.support.Constants;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.IDCardUtils;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.QiQiRequestOptions;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.RxBleUtils;
import com.mirelix.passenger.utils.UpdateManager;
import com.mirelix.passenger.utils.VersionUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RentMainActivity extends PermissionActivity implements AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMapGestureListener, SensorEventListener,AMap.OnMapClickListener,AreaSelectInterface {

    /**
     * This field is static, so its value is shared by all instances of the activity. It is emptied
     * only when a return is accepted.
     */
    private static String nowVehicleState;

    @BindView(R.id.activity_rent_main)
    RelativeLayout popParent;
    @BindView(R.id.active_viewpager)
    ConvenientBanner activeViewPager;
    @BindView(R.id.show_active_img)
    ImageView showActiveImg;

    private int status;

    private int carStatus;
    private Car car;
    private String tripId;
    private LatLng latLngs;
    private Marker rentCarMarker;
    private RentTrip rentTrip;

    private BleManager bleManager;
    public boolean isFifteenVehicleControl;
    private int requextNumber;
    private Handler timeHandler;
    private Runnable longDistanceRunable;
    private Runnable timeRunnable;
    private Runnable getVehiclePower;
    private Runnable backgroundSendMsg;

    private Prompt prompt;

    /**
     * This banner page holder keeps one center-cropped ImageView per page. A null item leaves
     * whatever image the view already shows.
     */
    public class LocalImageHolderView implements Holder<Active> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, Active data) {
            if (data != null) {
                Glide.with(RentMainActivity.this).load(data.activityImage).apply(QiQiRequestOptions.options(R.drawable.car_default)).into(imageView);
            }
        }
    }

    private void showEnsureReturnCarDialog() {
        final android.widget.PopupWindow pop = new android.widget.PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ensure_return_car_layout, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that touches outside the focusable popup, and the back
        // key, can dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(popParent, Gravity.CENTER, 0, 0);
        pop.update();
        TextView returnNotice = view.findViewById(R.id.return_notice_txt);
        final TextView cancel = view.findViewById(R.id.return_cancel);
        final TextView ensure = view.findViewById(R.id.return_ensure);

        // Each hint list is read as color at index 0 and text at index 2, so it must hold at least
        // three items. Index 1 is never read.
        if (prompt != null) {
            StringBuffer sbf = new StringBuffer();
            List<List<String>> paymentHint = prompt.paymentHintText;
            for (List<String> hint : paymentHint) {
                sbf.append("<font color='").append(hint.get(0)).append("'>").append(hint.get(2)).append("</font>");
                // Html.fromHtml does not keep a raw newline as a line break, so a <br/> is added
                // after any part whose text contains one.
                if (hint.get(2).contains("\n")) {
                    sbf.append("<br/>");
                }
            }
            returnNotice.setText(Html.fromHtml(sbf.toString()));
        } else {
            // The prompt is fetched only once and kept in the field; later dialogs reuse it
            // without a request. A null prompt leaves the notice text empty.
            RentUtils.getPrompt(new RentUtils.GetPromptCallback() {
                @Override
                public void getPrompt(Prompt prompt,String data) {
                    if (prompt != null) {
                        RentMainActivity.this.prompt = prompt;
                        StringBuffer sbf = new StringBuffer();
                        List<List<String>> paymentHint = prompt.paymentHintText;
                        for (List<String> hint : paymentHint) {
                            sbf.append("<font color='").append(hint.get(0)).append("'>").append(hint.get(2)).append("</font>");
                            if (hint.get(2).contains("\n")) {
                                sbf.append("<br/>");
                            }
                        }
                        // Receiving the prompt also resets requextNumber and cancels
                        // longDistanceRunable.
                        requextNumber = 0;
                        timeHandler.removeCallbacks(longDistanceRunable);
                        returnNotice.setText(Html.fromHtml(sbf.toString()));
                    }
                }
            });
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(RentMainActivity.this, "还车申请中...", 0);
                loadingProgressDialog.show();
                // The stored state is upper-cased before comparing, so the codes match whatever
                // case it was saved in.
                String state = SpUtils.getString("VehicleState", "18180A0100");
                // The return is refused while isFifteenVehicleControl is set and the stored state
                // matches either code; no close command or server check is sent. The default
                // "18180A0100" matches neither, so a missing stored state lets the return go on.
                if (isFifteenVehicleControl && (state.toUpperCase().equals("18180A0403") || state.toUpperCase().equals("18180A0101"))) {
                    loadingProgressDialog.dismiss();
                    showNoticeCloseVehicleDialog();
                } else {
                    // The close command goes over BLE only when a manager exists and the
                    // connection is CONNECTED; otherwise it is sent remotely. In both cases the
                    // server check below runs without waiting for the command's result.
                    if (bleManager != null) {
                        if (RxBleUtils.nowBleState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
                            RxBleUtils.WriteMsg(RxBleUtils.getSendMSg().getEND_VEHICLE_Msg());
                        } else {
                            returnCarClose();
                        }
                    } else {
                        returnCarClose();
                    }
                    Log.e("BleMM", "发送关车");
                    // latLngs must be set by now. The server, not the client, decides from this
                    // position whether the car may be returned.
                    RentUtils.serverCheckReturn(tripId, latLngs.latitude, latLngs.longitude, new RentUtils.AskReturnCallback() {
                        @Override
                        public void askReturn(boolean ifReturn) {
                            // Power polling stops on every answer, whether or not the return was
                            // accepted.
                            timeHandler.removeCallbacks(getVehiclePower);
                            if (loadingProgressDialog != null) {
                                loadingProgressDialog.dismiss();
                            }
                            // On acceptance, local trip state, timers and the marker are cleared
                            // before the payment screen opens. The BLE link is dropped last, after
                            // the background send task is cancelled.
                            if (ifReturn) {
                                nowVehicleState = "";
                                timeHandler.removeCallbacks(timeRunnable);
                                stopCountTimer();
                                if (rentCarMarker != null) {
                                    rentCarMarker.remove();
                                }
                                Log.e("BleMM", "关闭通道");
                                SpUtils.remove("VehicleState");
                                Intent intent = new Intent(RentMainActivity.this, RentPayMoneyActivity.class);
                                intent.putExtra("tripId", tripId);
                                startActivity(intent);
                                timeHandler.removeCallbacks(backgroundSendMsg);
                                RxBleUtils.disConnectBle();
                            }
                        }
                    }, new RentUtils.AskReturnErrorCodeCallback() {
                        @Override
                        public void askReturnErrorCode(int errorCode) {
                            // Only codes 0 and 1 are handled; any other error code leaves the
                            // screen as it is.
                            if (errorCode == 0) {//刷新
                                checkUiState(true);
                            } else if (errorCode == 1) {//位置过远，弹出接近提示
                                showSuggestNearlyDialog();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 发送关车指令
     */
    private void returnCarClose(){
        // Needs car to be non-null. No callback is passed, so the outcome of the remote command is
        // not observed.
        RentUtils.longRangeControl(car.controllerId, 1, 0, null);
    }

    private void showNoticeCloseVehicleDialog() {
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.custom_dialog_style).create();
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

    private void showNoticeCertificationDialog(final Car car, final int isCheckInsurance,final int rentType) {
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.custom_dialog_style).create();
        // Setting an EditText before show keeps the dialog window from blocking the soft keyboard,
        // which the input fields in the later content view need.
        alertDialog.setView(new EditText(this));
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The content view is replaced only after show(), when the dialog window has been created.
        window.setContentView(R.layout.dialog_notice_certification_layout);
        final EditText nameEdit =  window.findViewById(R.id.name_edit);
        final EditText cardEdit =  window.findViewById(R.id.card_edit);
        final EditText phoneEdit =  window.findViewById(R.id.phone_edit);
        final EditText nicknameEdit =  window.findViewById(R.id.nickname_edit);
        TextView cancel =  window.findViewById(R.id.cancel);
        TextView ensure =  window.findViewById(R.id.ensure);

        //手机号不可编辑
        phoneEdit.setEnabled(false);
        phoneEdit.setText(String.valueOf(PersistUtils.getCurrentUser().getMobile()));
        nicknameEdit.setText(PersistUtils.getCurrentUser().getNickName());

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String card = cardEdit.getText().toString();
                String mobile = phoneEdit.getText().toString();
                String nickname = nicknameEdit.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    CommonToast.createToast().ToastShow(2, "姓名不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    CommonToast.createToast().ToastShow(2, "身份证号不能为空!");
                    return;
                }
                // Only 18-character ID numbers pass this check.
                if (!IDCardUtils.is18ByteIdCardComplex(card)){
                    CommonToast.createToast().ToastShow(2, "身份证号不合法!");
                    return;
                }
                if (TextUtils.isEmpty(mobile)){
                    CommonToast.createToast().ToastShow(2,"手机号不能为空!");
                    return;
                }
                // Any text of at least 11 characters that starts with "1" passes; longer values
                // are not rejected.
                if (mobile.length() < 11 || !mobile.startsWith("1")) {
                    CommonToast.createToast().ToastShow(2, "手机号格式错误!");
                    return;
                }
                save(name,card,mobile,nickname,alertDialog,car,isCheckInsurance,rentType);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Cancelling skips certification and still rents the car, but with
                // isCheckInsurance forced to 0.
                rentCar(car, 0,rentType);
            }
        });
    }

    private void save(String name,String card,String mobile,String nickname,final androidx.appcompat.app.AlertDialog alertDialog,final Car car, final int isCheckInsurance,final int rentType) {

        RentUtils.userCertification(name, card, mobile, nickname, new RentUtils.UserCertificationCallBack() {
            @Override
            public void onsuccess() {
                alertDialog.dismiss();
                CommonToast.createToast().ToastShow(1, "实名认证成功!");
                // Renting continues with the caller's isCheckInsurance only after certification
                // succeeds; a failure just closes the dialog.
                rentCar(car, isCheckInsurance,rentType);
            }

            @Override
            public void onFailed() {
                alertDialog.dismiss();
            }
        });
    }


    private void getNewApp() {
        RestClient.getRestService().getVersion("android", 1).enqueue(new Callback<UpDataAppBackBean>() {
            @Override
            public void onResponse(Call<UpDataAppBackBean> call, Response<UpDataAppBackBean> response) {
                // The error code is compared as the string "0".
                if (response.body() != null && response.body().getErrorCode().equals("0")) {
                    try {
                        VersionUtils.ServiceName = response.body().getData().getVersionName();
                        Constants.appUrl = response.body().getData().getUrl();
                        UpdateManager mUpdateManager = new UpdateManager(RentMainActivity.this);
                        // An update is offered only when the version names differ and the local
                        // code is lower. A non-numeric server version code throws here and is
                        // swallowed by the catch.
                        if (!(VersionUtils.getVersionName(GlobalContext.getGlobalContext()).equals(response.body().getData().getVersionName())) && VersionUtils.getSimpleAppVersionCode(GlobalContext.getGlobalContext()) < Integer.parseInt(response.body().getData().getVersionCode())) {
                            //弹窗更新
                            mUpdateManager.checkUpdateInfo(response.body().getData().getVersionName(), response.body().getData().getVersionCode(), true);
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
     * 轮播图初始化
     */
    private void initActiveList() {
        // dataList must already be loaded. With exactly one item, the banner neither loops nor
        // shows page dots; zero or several items allow both.
        boolean canLoop = dataList.size() != 1;
        activeViewPager
                .setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, dataList)
                .setPointViewVisible(canLoop)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.round_gray, R.drawable.round_white})
                //指示器水平居中
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A position past the end of the list is ignored.
                        if (dataList.size() <= position) {
                            return;
                        }
                        Active active = dataList.get(position);
                        if (active != null) {
                            Intent intent = new Intent(RentMainActivity.this, ActiveWebActivity.class);
                            intent.putExtra("active", active);
                            startActivity(intent);
                        }
                    }

                }).setCanLoop(canLoop);
    }


    private List<Active> dataList;

    private void initActiveData() {
        RentUtils.getActiveList(new RentUtils.GetActiveListCallback() {
            @Override
            public void getActiveList(List<Active> activeList) {
                // A null or empty answer leaves both dataList and the banner image visibility
                // unchanged.
                if (activeList != null && activeList.size() != 0) {
                    showActiveImg.setVisibility(View.VISIBLE);
                    dataList = activeList;
                }
            }
        });
    }

    private void updateVersion() {
        // The string takes the form "<versionName>_android_qiqi_<model>_<sdk>_<release>", for
        // example "2.1_android_qiqi_<model>_29_10".
        String work = VersionUtils.getSimpleAppVersionName(this).toString() + "_android_qiqi_" + android.os.Build.MODEL + "_" + android.os.Build.VERSION.SDK + "_" + android.os.Build.VERSION.RELEASE;
        Log.e("版本信息",work);
        RentUtils.updateVersion(work, new RentUtils.UpdateVersionCallback() {
            @Override
            public void updateVersion(VersionAllow versionAllow) {
                // The request time is stored before the null check, so it is recorded even when no
                // answer object arrives.
                SpUtils.putLong("RequestTime", System.currentTimeMillis());
                if (versionAllow == null) {
                    return;
                }
                // When allowFlag is set, the general version endpoint decides. Otherwise the
                // update dialog opens directly from versionInfo, without comparing versions.
                if (versionAllow.allowFlag) {
                    getNewApp();
                } else {
                    try {
                        VersionUtils.ServiceName = versionAllow.versionInfo.versionName;
                        Constants.appUrl = versionAllow.versionInfo.url;
                        UpdateManager mUpdateManager = new UpdateManager(RentMainActivity.this);
                        mUpdateManager.checkUpdateInfo(versionAllow.versionInfo.versionName, versionAllow.versionInfo.versionCode, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 地图手势回调监听
     */
    @Override
    public void onDoubleTap(float v, float v1) {

    }

    @Override
    public void onSingleTap(float v, float v1) {

    }

    @Override
    public void onFling(float v, float v1) {

    }

    @Override
    public void onScroll(float v, float v1) {

    }

    @Override
    public void onLongPress(float v, float v1) {

    }

    @Override
    public void onDown(float v, float v1) {

    }

    @Override
    public void onUp(float v, float v1) {

    }

    @Override
    public void onMapStable() {
        if (status == 1 && carStatus == 2) {
            //状态是租赁中的时候重新绘制车辆位置
            RentUtils.findCarLocation(rentTrip.controllerId, rentTrip.sn, rentTrip.snType, new RentUtils.FindCarLocationCallback() {
                @Override
                public void findCarLocation(CarLocation carLocation) {
                    LatLng carLatLng = new LatLng(carLocation.latitude, carLocation.longitude);
                    drawRentingCarMarker(carLatLng);
                }
            });
        }
    }

    private Map<String, Marker> carParkListMsg;
    private ArrayList<Marker> carParkMarker;

    /**
     * 清除停车点数据信息
     */
    private void cleanParkMarker() {
        // Markers are removed from the map before both collections are cleared. cleanParkRange
        // runs even when there was nothing to clear.
        if (carParkListMsg.size() != 0 || carParkMarker.size() != 0) {
            for (Marker marker : carParkMarker) {
                marker.remove();
            }
            carParkMarker.clear();
            carParkListMsg.clear();
        }
        cleanParkRange();
    }
}
