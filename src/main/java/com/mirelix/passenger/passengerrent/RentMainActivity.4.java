package com.mirelix.passenger.passengerrent;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.mirelix.passenger.R;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.passengerperinfo.adapter.SearchCarListAdapter;
import com.mirelix.passenger.passengerrent.recharge.BalanceActivity;
import com.mirelix.passenger.passengerrent.recharge.SelectthedepositActivity;
import com.mirelix.passenger.rest.model.Active;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.BaseUtils;
import com.mirelix.passenger.utils.ButtonUtils;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.DateUtils;
import com.mirelix.passenger.utils.DensityUtils;
import com.mirelix.passenger.utils.MathUtils;
import com.mirelix.passenger.utils.QiQiRequestOptions;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.RxBleUtils;
import com.mirelix.passenger.utils.SoftKeyBoardUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Main rent screen. It reacts to location updates, marker and map clicks, map gestures, sensor
 * events and area selection.
 */
public class RentMainActivity extends PermissionActivity implements AMapLocationListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMapGestureListener, SensorEventListener, AMap.OnMapClickListener, AreaSelectInterface {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.car_img)
    ImageView carImg;
    @BindView(R.id.plate_num_txt)
    TextView plateNum;
    @BindView(R.id.check_policy)
    TextView checkPolicy;
    @BindView(R.id.quick_find_car_layout)
    RelativeLayout quickFindCarLayout;
    @BindView(R.id.manager_info_layout)
    LinearLayout managerInfo;
    @BindView(R.id.low_power_notice_layout)
    RelativeLayout lowPowerNoticeLayout;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.search_list)
    RecyclerView searchList;
    @BindView(R.id.input_function_layout)
    LinearLayout inputFunctionLayout;
    @BindView(R.id.refresh_car_img)
    ImageView refreshCar;
    @BindView(R.id.hint_search_list)
    ImageView hitSearchList;
    @BindView(R.id.input_car_numbers)
    EditText inputCarNumber;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.unrent_park_notice_layout)
    RelativeLayout unrentParkNoticeLayout;
    @BindView(R.id.map_control_layout)
    RelativeLayout mapControlLayout;
    @BindView(R.id.to_user_info)
    ImageView toUserInfo;
    @BindView(R.id.show_active_img)
    ImageView showActiveImg;
    @BindView(R.id.time_hour_txt)
    TextView timeHourTxt;
    @BindView(R.id.time_minute_txt)
    TextView timeMinuteTxt;
    @BindView(R.id.vehicle_elect_tx)
    TextView vehicleElectTx;
    /**
     * Screen state: 0 idle, 1 riding, 2 waiting for reply.
     */
    private int status;
    private AMap aMap;
    public boolean isFifteenVehicleControl;
    public static boolean isVehicleControled=false;
    public boolean isFifteenVehicleLongControl;
    public long inFifteenControlTime;
    public boolean isFirstVehicleControl;
    private SearchCarListAdapter adapter;


    private Car car;
    private Car selectCar;

    private RentTrip rentTrip;
    private Marker myMarker;
    private Marker rentCarMarker;

    private LatLng latLngs;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private List<Active> dataList;
    private List<Car> showingCarList ;

    private String tripId, tripTime;

    private long tripCreateTime;
    private Handler handler;
    private Handler timeHandler;
    private Runnable getVehiclePower;
    private Runnable timeRunnable;
    private int IS_PAY_RENT;



    /**
     * Shows the car pager above the map controls, if it is hidden, and turns it to the page of the
     * given car.
     */
    private void replaceShowPop(Car car) {
        if (mViewPager.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, mViewPager.getId());
            layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(this, 10.0F));
            mapControlLayout.setLayoutParams(layoutParams);
            mapControlLayout.startAnimation(mShowAction);
            ifShowGuidance();
            mViewPager.startAnimation(mShowAction);
            mViewPager.setVisibility(View.VISIBLE);
        }

        // With no break, the last list entry whose controllerId matches wins. If none matches, the
        // pager keeps its current page.
        int position = -1;
        for (int i = 0; i < showingCarList.size(); i++) {
            if (showingCarList.get(i).controllerId.equals(car.controllerId)) {
                position = i;
            }
        }
        if (position != -1) {
            mViewPager.setCurrentItem(position);
        }
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        this.car = car;
        final int width = BaseValue.getPhonesize(this, false);
        final int height = BaseValue.getPhonesize(this, true);
        // The camera move waits 200 ms, then fits the bounds into a half-width, quarter-height
        // area with 10 px padding over a 100 ms animation.
        if (car != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width / 2, height / 4, 10), 100, null);
                }
            }, 200);
        }
        quickFindCarLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the car pager and re-anchors the map controls 40 dp above the parent's bottom. The -1
     * is RelativeLayout.TRUE for the rule.
     */
    private void replaceDismissPop() {
        unrentParkNoticeLayout.setVisibility(View.GONE);
        if (mViewPager.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(this, 40.0F));
            mapControlLayout.setLayoutParams(layoutParams);
            mViewPager.startAnimation(mHiddenAction);
            mViewPager.setVisibility(View.GONE);
        }
        quickFindCarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server to rent the car with a progress dialog open. On success it switches to the
     * riding state.
     */
    private void rentCar(final Car car, final int isCheckInsurance, final int rentType) {
        final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(this, "租车申请中...", 0);
        loadingProgressDialog.show();
        isFifteenVehicleLongControl = false;
        RentUtils.askRent(car.sn, 1, car.type, car.controllerId, rentType, isCheckInsurance, new RentUtils.AskRentCallback() {
            @Override
            public void askRent(RentTrip rentTrip, String data) {
                // Every fifteen-minute control flag is reset before the new trip is stored, so
                // state from a previous trip never carries over. isVehicleControled is static and
                // shared by all instances.
                if (rentTrip != null) {
                    isFifteenVehicleControl = false;
                    inFifteenControlTime = 0;
                    isVehicleControled = false;
                    isFirstVehicleControl = false;
                    // Schedules the power check 10 minutes (600000 ms) after a successful rent.
                    timeHandler.postDelayed(getVehiclePower, 10*60*1000);
                    RentMainActivity.this.rentTrip = rentTrip;
                    tripId = rentTrip.rentTripId;
                    tripTime = rentTrip.createTime;
                    // tripCreateTime is the creation moment in milliseconds. The untimed 15-minute
                    // free window is measured from it.
                    tripCreateTime = Long.valueOf(DateUtils.data(tripTime));

                    // A value of 1 means insurance is already active, so the user is only told,
                    // and renting continues.
                    if (rentTrip.isBuyIsurance==1) {
                        CommonToast.createToast().ToastShow(2, "您尚有保险处于生效期，无需再次购买!");
                    }

                    replaceDismissPop();
                    // The Bluetooth controller id, hex-encoded password, trip id and initial
                    // vehicle state are persisted only when a car is known. clickReturnCar reads
                    // that same state key back.
                    if (car != null) {
                        fromOriginalToRiding(tripCreateTime, true);
                        SpUtils.putString("NOWVehicle", car.controllerId);
                        SpUtils.putString("BtPass", BaseUtils.str2HexStr(car.controllerPassword));
                        BaseValue.nowName = car.controllerId;
                        RxBleUtils.getSendMSg().setPass(BaseUtils.str2HexStr(car.controllerPassword));
                        SpUtils.putString("TripId", rentTrip.rentTripId);
                        SpUtils.putString("VehicleState", "18180A0100");
                    }

                }

                if (loadingProgressDialog != null) {
                    loadingProgressDialog.dismiss();
                }
            }
        }, new RentUtils.AskRentErrorCallback() {
            @Override
            public void askRentError(int code) {
                // Code 3 opens the balance screen. Code 2 picks a screen by IS_PAY_RENT, and any
                // other IS_PAY_RENT value only shows the toast. Code 60 reopens rentCar through
                // the certification dialog with the same arguments. All other codes do nothing.
                switch (code) {
                    case 3:
                        CommonToast.createToast().ToastShow(2, "您的余额不足,请您冲值后再租车!");
                        Intent intent1 = new Intent(RentMainActivity.this, BalanceActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        CommonToast.createToast().ToastShow(2, "您的押金不足,请您冲押金后再租车!");
                        if(IS_PAY_RENT==1 ) {
                            Intent intent = new Intent(RentMainActivity.this, BalanceActivity.class);
                            startActivity(intent);
                        }else if( IS_PAY_RENT==2 ){
                            Intent intent = new Intent(RentMainActivity.this, SelectthedepositActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 60:
                        CommonToast.createToast().ToastShow(2, "购买保险前请先实名认证!");
                        showNoticeCertificationDialog(car,isCheckInsurance,rentType);
                        break;
                }
            }
        });
    }

    // original to riding
    private void fromOriginalToRiding(long createTime, boolean ifmoveMap) {

        if (rentTrip==null)
            return;

        status = 1;
        setRentingUI();
        List<LatLng> latLngList = new ArrayList<>();
        quickFindCarLayout.setVisibility(View.GONE);
        unrentParkNoticeLayout.setVisibility(View.GONE);
        toUserInfo.setVisibility(View.GONE);
        checkPolicy.setVisibility(View.VISIBLE);

        // Battery text comes from the car selected earlier, not from the trip. It is left
        // unchanged when nothing was selected.
        if(selectCar!=null){
            Log.e("CarPower",selectCar.electric+"");
            vehicleElectTx.setText("电量：" + selectCar.electric + "%");
        }



        // The no-return park notice animates in only when the trip carries at least one park.
        if (rentTrip.parkList != null && rentTrip.parkList.size() != 0) {
            showStopParkingMsg();
            parkNoticeAnimation();
        } else {
            unrentParkNoticeLayout.setVisibility(View.GONE);
        }
        // The bottom panel is re-laid-out only when it is hidden, so repeated calls do not restart
        // the show animation.
        if (managerInfo.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, managerInfo.getId());
            mapControlLayout.setLayoutParams(layoutParams);
            mapControlLayout.startAnimation(mShowAction);
            managerInfo.startAnimation(mShowAction);
            managerInfo.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            toolbar.setBackgroundResource(R.mipmap.new_toolbar_bg_img);
        }
        showActiveImg.setVisibility(View.GONE);
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        final int width = BaseValue.getPhonesize(this, false);
        final int height = BaseValue.getPhonesize(this, true);
        // clear() removes every marker from the map, so the cached marker references are dropped
        // and the draw calls below create fresh ones.
        aMap.clear();
        myMarker = null;
        rentCarMarker = null;
        // The camera bounds cover every park, the user's last location and the rented car,
        // whichever of these are present.
        if (rentTrip != null && rentTrip.parkList != null) {
            for (Park park : rentTrip.parkList) {
                drawParkCarMarker(park);
                latLngList.add(new LatLng(park.lat, park.lng));
                builder.include(new LatLng(park.lat, park.lng));
            }
        }

        if (latLngs != null) {
            drawMyMarker(latLngs);
            builder.include(latLngs);
        }

        if (car != null) {
            LatLng latLng = new LatLng(car.lat, car.lng);
            drawRentingCarMarker(latLng);
            builder.include(latLng);
        }
        if (ifmoveMap) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width / 2, height / 4, 10), 100, null);
                }
            }, 200);
        }
        // Timed trips count from the trip start time. The displayed minute is rounded up: 125 s
        // elapsed gives minute 2, second 5, and shows 00 h 03 min; 3599 s gives minute 59 and
        // shows 01 h 00 min.
        if (rentTrip.timingType == 1) {
            timeLayoutShow();
            long start_time = Long.valueOf(DateUtils.data(rentTrip.startTime));
            long s = (System.currentTimeMillis() - start_time) / 1000;
            int minute = (int) (s / 60);
            int second = (int) (s % 60);
            timeHourTxt.setText(MathUtils.doubleDigit((minute + 1) / 60));
            timeMinuteTxt.setText(MathUtils.doubleDigit((minute + 1) % 60));
            Log.e("小时",timeHourTxt.getText().toString());
            Log.e("分",timeMinuteTxt.getText().toString());
            estimatedCost(minute, true);
            timeHandler.postDelayed(timeRunnable, (60 - second));
        } else if (rentTrip.timingType == 0) {
            // Untimed trips get 15 minutes counted from creation before the clock starts. Until
            // then a countdown is shown. After that, only the time beyond 15 minutes counts: 20
            // min 30 s after creation gives s = 330, minute 5, and shows 6 minutes.
            if (System.currentTimeMillis() - createTime >= 15 * 60 * 1000) {
                timeLayoutShow();
                long s = (System.currentTimeMillis() - createTime - 15 * 60 * 1000) / 1000;
                int minute = (int) (s / 60);
                int second = (int) (s % 60);
                timeHourTxt.setText(MathUtils.doubleDigit((minute + 1) / 60));
                timeMinuteTxt.setText(MathUtils.doubleDigit((minute + 1) % 60));
                Log.e("小时",timeHourTxt.getText().toString());
                Log.e("分",timeMinuteTxt.getText().toString());
                estimatedCost(minute, true);
                timeHandler.postDelayed(timeRunnable, (60 - second));
            } else {
                countDownLayoutShow();
                startCountTimer(0);
            }
        }
        if (rentTrip != null) {
            // Null and empty picture URLs are both passed as null, so Glide never tries to load an
            // empty path and the request options decide what is drawn.
            Glide.with(this).
                    load(rentTrip.snPic == null ? null : rentTrip.snPic.isEmpty() ? null : rentTrip.snPic)
                    .apply(QiQiRequestOptions.options(R.drawable.car_default))
                    .into(carImg);
            plateNum.setText(rentTrip.plateNumber == null ? "无" : rentTrip.plateNumber);
        }
    }



    // riding to wait reply
    private void fromRidingToWaitReply() {
        status = 2;
        aMap.clear();
        myMarker = null;

        if (managerInfo.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, managerInfo.getId());
            mapControlLayout.setLayoutParams(layoutParams);
            mapControlLayout.startAnimation(mShowAction);
            managerInfo.startAnimation(mShowAction);
            managerInfo.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            toolbar.setBackgroundResource(R.mipmap.new_toolbar_bg_img);
            setRentingUI();
        }
        if (rentTrip != null) {
            Glide.with(this).
                    load(rentTrip.snPic == null ? null : rentTrip.snPic.isEmpty() ? null : rentTrip.snPic)
                    .apply(QiQiRequestOptions.options(R.drawable.car_default))
                    .into(carImg);
            plateNum.setText(rentTrip.plateNumber == null ? "无" : rentTrip.plateNumber);
        }
    }

    // wait reply to original
    private void fromWaitReplyToOriginal() {
        status = 0;
        toUserInfo.setVisibility(View.VISIBLE);
        if (managerInfo.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.setMargins(0, 0, 0, 40);
            mapControlLayout.setLayoutParams(layoutParams);
            managerInfo.startAnimation(mHiddenAction);
            managerInfo.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            toolbar.setBackgroundResource(R.mipmap.rent_main_toolbar_bg);
        }

    }

    // riding to original
    private void fromRidingToOriginal() {
        status = 0;
        setORIGINALingUI();
        aMap.clear();
        myMarker = null;
        rentCarMarker = null;
        if (rentTrip != null) {
            Glide.with(this).
                    load(rentTrip.snPic == null ? null : rentTrip.snPic.isEmpty() ? null : rentTrip.snPic)
                    .apply(QiQiRequestOptions.options(R.drawable.car_default))
                    .into(carImg);
            plateNum.setText(rentTrip.plateNumber == null ? "无" : rentTrip.plateNumber);
        }
        checkPolicy.setVisibility(View.GONE);
        quickFindCarLayout.setVisibility(View.VISIBLE);
        lowPowerNoticeLayout.setVisibility(View.GONE);
        refreshCar.setVisibility(View.VISIBLE);
        toUserInfo.setVisibility(View.VISIBLE);
        if (managerInfo.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(this, 40.0F));
            mapControlLayout.setLayoutParams(layoutParams);
            managerInfo.startAnimation(mHiddenAction);
            managerInfo.setVisibility(View.GONE);
        }
        if (dataList != null && dataList.size() != 0) {
            showActiveImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears previous results and input before opening the search panel, so stale matches are
     * never shown.
     */
    @OnClick(R.id.search_layout)
    void ClickSearchLayout() {
        SoftKeyBoardUtils.HintSoftKeyBoard(this, mMapView);
        adapter.setNewData(null);
        inputCarNumber.setText("");
        inputFunctionLayout.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.VISIBLE);
        toUserInfo.setVisibility(View.GONE);
        hitSearchList.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.hint_search_list)
    void OnSearchList() {
        // Empty input only shows a toast and runs no search.
        String inputkey = inputCarNumber.getText().toString();
        if (TextUtils.isEmpty(inputkey)) {
            CommonToast.createToast().ToastShow(2, "请输入车牌号租车");
            return;
        } else {
            InitSearchData(inputkey);
        }
    }

    @OnClick(R.id.return_car_btn)
    void clickReturnCar() {
        // Ignores a rapid second tap so the return dialogs are not opened twice.
        if (ButtonUtils.isFastDoubleClick(R.id.return_car_btn)) return;
        // When nothing is stored, the default equals the state written when the rent succeeded.
        // The comparison ignores letter case.
        final String VEHICLE_TEXT = SpUtils.getString("VehicleState","18180A0100");
        Log.e("long_return",VEHICLE_TEXT);
        // These two stored states lead to the close-vehicle notice instead of the return
        // confirmation.
        if(VEHICLE_TEXT.toUpperCase().equals("18180A0403")||VEHICLE_TEXT.toUpperCase().equals("18180A0101")){
            showNoticeCloseVehicleDialog();
        }else {
            showEnsureReturnCarDialog();
        }
    }

}
