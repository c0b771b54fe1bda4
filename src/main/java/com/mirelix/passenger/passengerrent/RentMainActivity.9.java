package com.mirelix.passenger.passengerrent;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.scan.ScanFilter;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;
import com.mirelix.passenger.R;
import com.mirelix.passenger.carmsgcard.CardPagerAdapter;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.fragment.SelectCityFragment;
import com.mirelix.passenger.rest.model.Active;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.Prompt;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.response.AreaListData;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.BitmapUtils;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.DensityUtils;
import com.mirelix.passenger.utils.GpsUtils;
import com.mirelix.passenger.utils.MapUtils;
import com.mirelix.passenger.utils.MathUtils;
import com.mirelix.passenger.utils.QiQiRequestOptions;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.RxBleUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Main rental map screen. It draws car and park markers, syncs the card pager with the selected
 * marker, finds nearby cars by BLE scan, and manages area selection.
 */
public class RentMainActivity extends PermissionActivity implements AMapLocationListener,
    AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMapGestureListener, SensorEventListener,
    AMap.OnMapClickListener, AreaSelectInterface {

  @BindView(R.id.user_city_tx) TextView cityTx;
  @BindView(R.id.viewPager) ViewPager mViewPager;
  @BindView(R.id.map_control_layout) RelativeLayout mapControlLayout;
  @BindView(R.id.search_layout) RelativeLayout searchLayout;
  @BindView(R.id.toolbar) RelativeLayout toolbar;
  @BindView(R.id.time_layout) LinearLayout timeLayout;
  @BindView(R.id.count_down_layout) LinearLayout countDownLayout;
  @BindView(R.id.charging_txt) TextView chargingTxt;
  @BindView(R.id.money_layout) LinearLayout moneyLayout;
  @BindView(R.id.unrent_park_notice_layout) RelativeLayout unrentParkNoticeLayout;
  @BindView(R.id.low_power_notice_layout) RelativeLayout lowPowerNoticeLayout;
  @BindView(R.id.vehicle_elect_tx) TextView vehicleElectTx;
  @BindView(R.id.balance_deposit_notice_layout) RelativeLayout balanceDepositNoticeLayout;

  private CardPagerAdapter mCardAdapter;
  private TranslateAnimation mShowAction;
  private AMap aMap;
  private Marker selectMarker, myMarker;
  private LatLng latLngs;
  private Car selectCar, car;
  private boolean isStartCountTimer = false;
  private int iconSize, iconSizeBig, status, pageNumber, IS_PAY_RENT;
  private int isCheckInsurance;
  private RentTrip rentTrip;
  private Prompt prompt;
  private SelectCityFragment cityFragment;

  private List<Car> showingCarList;
  private Map<String, Marker> carMarkerList;
  private static Boolean isQuit = false;
  private static List<ScanResult> scanResults = new ArrayList<>();
  private RxBleClient rxBleClient;
  private Subscription scanSubscription;
  private List<LatLng> list;
  private Handler handler;
  private Runnable backgroundSendMsg;
  private Handler timeHandler;
  private Handler countDownHandler;
  private Runnable countDownRunnable;
  /**
   * 计算总费用
   */
  private void estimatedCost(int useTime, boolean isUnlock) {
    // useTime / 20 is 0 only for useTime below 20 (19 / 20 = 0, 20 / 20 = 1), so the cost is
    // fetched for the first 19 units of use or on unlock, and the shown amount stays frozen after
    // that.
    if (isUnlock || useTime / 20 == 0) { //立即获取或使用时长小于20时刷新数据

      if (rentTrip != null) {
        RentUtils.calculateCost(rentTrip.rentTripId, new RentUtils.CalculateCostCallback() {
          @Override
          public void calculateCost(double money) {
            Log.e("money", money + "");
            chargingTxt.setText(MathUtils.roundUp(money));
          }
        });
      }
    }
  }

  private void timeLayoutShow() {
    timeLayout.setVisibility(View.VISIBLE);
    moneyLayout.setVisibility(View.VISIBLE);
    countDownLayout.setVisibility(View.GONE);
  }

  private void countDownLayoutShow() {
    timeLayout.setVisibility(View.GONE);
    moneyLayout.setVisibility(View.GONE);
    countDownLayout.setVisibility(View.VISIBLE);
  }

  /**
   * 初始化适配器 和滑动事件监听
   */
  private void initCarAdapter() {
    mCardAdapter = new CardPagerAdapter(this);
    mViewPager.setAdapter(mCardAdapter);
    // Keeps three pages on each side alive, so swiping between nearby cards does not rebuild them.
    mViewPager.setOffscreenPageLimit(3);
    // 设置租车事件
    mCardAdapter.setRentClickListener(new CardPagerAdapter.RentClickListener() {
      @Override
      public void rentClickListener(Car car, int isCheckInsurance, int type) {
        // Cars with type 0 are never rented from a card. The toast explains they cannot start
        // without a key.
        if (car.type == 0) {
          CommonToast.createToast().ToastShow(2, "非智能车辆,无法无钥匙启动!");
          return;
        }
        rentCar(car, isCheckInsurance, type);
      }
    });
    // 设置寻车事件
    mCardAdapter.setFindVehicleClickListener(new CardPagerAdapter.FindVehicleClickListener() {
      @Override
      public void findVehicleListener(Car car, int type) {
        Log.e("find", car.controllerId + "");
        longControlFindCar(car.controllerId);
      }
    });
    // 监听滑动事件
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // The BLE link and status polling for the previous car are stopped before switchCar
        // selects the new one.
        RxBleUtils.disConnectBle(); //停止当前车辆请求数据
        timeHandler.removeCallbacks(backgroundSendMsg);//停止当前获取报告
        pageNumber = position;
        switchCar(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  public int getCurrentPageSize() {
    return pageNumber;
  }

  /**
   * 切换选中车辆
   */
  private void switchCar(int position) {
    // A position past the current list, such as a page event after the list shrank, is ignored.
    if (position >= showingCarList.size()) {
      return;
    }
    // Only the first selection slides the pager in. The map controls are also re-anchored 10 dp
    // above the pager.
    if (mViewPager.getVisibility() == View.GONE) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ABOVE, mViewPager.getId());
      params.setMargins(0, 0, 0, DensityUtils.dip2px(this, 10));
      mapControlLayout.setLayoutParams(params);
      mapControlLayout.startAnimation(mShowAction);
      ifShowGuidance();
      mViewPager.startAnimation(mShowAction);
      mViewPager.setVisibility(View.VISIBLE);
    }

    // The previous marker must be shrunk back to iconSize before selectMarker is reassigned below.
    // Otherwise it keeps the enlarged icon.
    if (selectCar != null && selectMarker != null) {//切换后恢复点的颜色和大小
      Bitmap bitmap = selectMarker.getOptions().getIcon().getBitmap();
      selectMarker.setIcon(
          BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomBitmap(bitmap, iconSize, iconSize)));
    }

    cleanParkMarker();
    Car car = showingCarList.get(position);
    selectCar = car;
    Iterator it = carMarkerList.values().iterator();
    // Markers are matched by the Car stored as their object. If several match, the last one
    // becomes selectMarker.
    while (it.hasNext()) {
      Marker marker = (Marker) it.next();
      if (marker.getObject().equals(car)) {
        marker.setToTop();
        selectMarker = marker;
      }
    }
    LatLng latLng = new LatLng(car.lat, car.lng);

    if (selectCar != null && selectMarker != null) {

      Bitmap bitmap = selectMarker.getOptions().getIcon().getBitmap();
      selectMarker.setIcon(BitmapDescriptorFactory.fromBitmap(
          BitmapUtils.zoomBitmap(bitmap, iconSizeBig, iconSizeBig)));

      if (selectCar.parkList != null && selectCar.parkList.size() > 0) {
        showStopParkingMsg();
        parkNoticeAnimation();
      } else {
        unrentParkNoticeLayout.setVisibility(View.GONE);
      }
    }

    replaceShowPop(car);

    List<LatLng> routeLatlngs = new ArrayList<LatLng>();
    // The bounds cover the user position, the selected car and each of its parks, so all of them
    // fit in view.
    routeLatlngs.add(latLngs);
    // 将选中车的位置和选中车的推荐停车点放到视角内
    if (car != null) {
      routeLatlngs.add(new LatLng(car.lat, car.lng));
      if (car.parkList != null) {
        for (Park park : car.parkList) {
          drawParkCarMarker(park);
          routeLatlngs.add(new LatLng(park.lat, park.lng));
        }
      }
    }
    MapUtils.moveBound(routeLatlngs,selectMarker.getPosition(), aMap,0.2f);
  }

  private void quickFindCars(String bleNames, LoadingProgressDialog dialog) {
    RentUtils.quickFindCar(bleNames, new RentUtils.QuickFindCarCallback() {
      @Override
      public void quickFindCar(List<Car> carList) {
        dialog.dismiss();
        if (carList != null && carList.size() > 0) {
          // Only the car nearest to latLngs is drawn with the highlight flag. Card 0 is still
          // selected by list order, not by distance.
          Car car = MapUtils.getNearestCar(carList, latLngs);
          for (Car c : carList) {
            if (c.equals(car)) {
              drawCarMarker(c, true);
            } else {
              drawCarMarker(c, false);
            }
          }
          mCardAdapter.addCardItem(carList);
          showingCarList = carList;
          MapUtils.moveBound(list, latLngs,aMap);
          switchCar(0);
          if (mCardAdapter != null){
            mCardAdapter.setIsShowRentBtn(true);
          }
        } else {
          CommonToast.createToast().ToastShow(2, "未查询到周围的车辆");
        }
      }
    });
  }

  // 获取提示文字
  private void getPrompt() {
    RentUtils.getPrompt(new RentUtils.GetPromptCallback() {
      @Override
      public void getPrompt(Prompt prompt1, String text) {
        // A null prompt from the server keeps the previously loaded one.
        if (prompt1 != null) {
          prompt = prompt1;
        }
      }
    });
  }

  private void parkNoticeAnimation() {
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // While the car cards are showing, back only restores the map state and never counts toward
      // exit.
      if (mViewPager.getVisibility() == View.VISIBLE) {
        backUIState();
      } else {
        // Exiting needs two back presses within 250 ms. isQuit is static, so the window is shared
        // by every instance of this activity.
        if (!isQuit) {
          Log.e("返回", isQuit.toString());
          isQuit = true;
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              isQuit = false;
            }
          }, 250);
          return false;
        }
        Log.e("返回", isQuit.toString());
        exitAppComplete();
      }
    }
    return false;
  }

  private void scnaRxBle(int delayTime) {
    // Each scan starts with a fresh list. The list is static, so it outlives this activity
    // instance.
    scanResults = new ArrayList<ScanResult>();
    // GPS 未打开
    if (!GpsUtils.isOPen()) {
      CommonToast.createToast().ToastShow(2,"请开启手机GPS,再尝试一键选车");
      return;
    }

    final LoadingProgressDialog dialog = new LoadingProgressDialog(this,getString(R.string.refresh_vehicle_msg),0);
    dialog.setCancelable(false);
    dialog.show();

    scanSubscription = rxBleClient.scanBleDevices(
            new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build(),
            new ScanFilter.Builder()
                    .build()
    ).filter(new Func1<ScanResult, Boolean>() {
      @Override
      public Boolean call(ScanResult scanResult) {
        // Devices with no name are dropped before the name check, which would otherwise fail on
        // null.
        if (scanResult.getBleDevice().getName() == null) {
          return false;
        }
        // 扫描到的蓝牙当前只返回包含SITA的车辆
        if (scanResult.getBleDevice().getName().contains("SITA")) {
          return true;
        }
        return false;
      }
    }).distinct(new Func1<ScanResult, String>() {
      @Override
      public String call(ScanResult scanResult) {
        return scanResult.getBleDevice().getMacAddress();
      }
    }).subscribe(new Subscriber<ScanResult>() {
      @Override
      public void onCompleted() {
        dialog.dismiss();
      }

      @Override
      public void onError(Throwable e) {
        dialog.dismiss();
      }

      @Override
      public void onNext(ScanResult scanResult) {
        Log.e("BLe_Name", "蓝牙设备" + scanResult.getBleDevice().getName());
        scanResults.add(scanResult);
      }
    });
    // The scan runs for delayTime ms. Then it is stopped, results are sorted by RSSI, and names
    // are joined with "|".
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // 关闭加载框
        dialog.dismiss();
        // 停止扫描
        StopScanRxBle();
        Log.e("Ble_Name", "扫描结束" + scanResults.size());
        // 按照rssi排序
        Collections.sort(scanResults, new RxBleUtils.SortByRssi());
        StringBuffer sbf = new StringBuffer();
        if (scanResults != null && scanResults.size() != 0) {
          for (ScanResult str : scanResults) {
            Log.e("搜索返回的设备", "" + str.getBleDevice().getName()+";"+str.getRssi());
            sbf.append(str.getBleDevice().getName());
            sbf.append("|");
          }
          // 删除最后一个字符
          if (sbf.length() > 1) {
            sbf.deleteCharAt(sbf.length() - 1);
          }
          replaceDismissPop();
          // aMap.clear() removes every marker, including the user's own. myMarker and
          // carMarkerList are reset to match, and the own marker is redrawn before the new cars
          // arrive.
          aMap.clear();
          myMarker = null;
          // The names are already copied into sbf, so the scan list can be emptied here.
          scanResults.clear();
          carMarkerList.clear();
          drawMyMarker(latLngs);
          quickFindCars(sbf.toString(), dialog);
        } else {
          CommonToast.createToast().ToastShow(2, "请靠近车辆重试");
          return;
        }
      }
    }, delayTime);
  }

  private void StopScanRxBle() {
    if (scanSubscription != null) {
      scanSubscription.unsubscribe();
      scanSubscription = null;
    }
  }

  private void updateElect(String controllerId) {
    RentUtils.getCarElect(controllerId, new RentUtils.GetCarElectCallback() {
      @Override
      public void getCarElect(Car electric) {
        // The battery result is applied only while status is 1 (riding). A reply that arrives
        // after the ride ended is ignored.
        if (status == 1) {//判断此时车辆是否处于骑行状态
          setRentingUI();
          vehicleElectTx.setText("电量：" + electric.electric + "%");
          // A battery level of 30% or more hides the low-power notice. A level of 29% shows it.
          if (electric.electric >= 30) {
            showStopParkingMsg();
            lowPowerNoticeLayout.setVisibility(View.GONE);
          } else {
            lowPowerNoticeLayout.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  private void setRentingUI() {
  }

  private void setORIGINALingUI() {
    searchLayout.setVisibility(View.GONE);
    toolbar.setBackgroundResource(R.mipmap.new_toolbar_bg_img);
  }

  private void startCountTimer(int delayTime) {
    countDownHandler.postDelayed(countDownRunnable, delayTime);
  }

  private void stopCountTimer() {
    // Clearing the flag and removing the pending runnable together keeps the countdown from firing
    // after it is stopped.
    isStartCountTimer = false;
    countDownHandler.removeCallbacks(countDownRunnable);
  }

  private void showStopParkingMsg() {
    // The balance/deposit notice takes precedence: the park notice shows only while that one is
    // hidden.
    if (balanceDepositNoticeLayout.getVisibility() == View.GONE) {
      unrentParkNoticeLayout.setVisibility(View.VISIBLE);
    } else {
      unrentParkNoticeLayout.setVisibility(View.GONE);
    }
  }


  @OnClick(R.id.select_area_txt) void showSelectAreaFragment() {
    // The area picker can only be opened while status is 0.
    if (status == 0) {
      showSelectFragment();
    }
  }

  private void showSelectFragment() {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();

    // The fragment is created and added once. Later calls only toggle it between hidden and shown.
    if (cityFragment == null) {
      cityFragment = new SelectCityFragment();
      transaction.replace(R.id.select_fragment, cityFragment);
    }
    cityFragment.setAreaInterface(this);
    if (cityFragment.isVisible()) {
      transaction.hide(cityFragment);
    } else {
      transaction.show(cityFragment);
    }
    transaction.commit();
  }

  // 初始化地区状态
  private void initArea(double lat, double lng) {
    RentUtils.initArea(lat, lng, new RentUtils.InitAreaListner() {
      @Override public void onSuccess(String area_Name, String code, int is_pay_mode) {
        cityTx.setText(code);
        setAreaCityListUi(code, is_pay_mode);
      }
      // On error the returned code is still displayed, but the list UI is set to "未知" with pay
      // mode 1.
      @Override public void onError(String area_Name, String code, int is_pay_mode) {
        cityTx.setText(code);
        setAreaCityListUi("未知", 1);
      }
      // On failure the city text is left unchanged, and pay mode falls back to 1.
      @Override public void onFailed() {
        setAreaCityListUi("未知", 1);
      }
    });
  }

  @Override public void onChange(String cityCode, String cityName, int is_pay_mode) {
    cityTx.setText(cityName);
    // The picker is visible when a city is chosen, so this call hides it.
    showSelectFragment();
    setIS_PAY_MODE(is_pay_mode);
    judgeBalanceDeposit();
  }

  private void setAreaCityListUi(String cityCode, int is_pay_mode) {
    if (cityFragment != null) {
      cityFragment.setCityListUI(cityCode);
    }
    setIS_PAY_MODE(is_pay_mode);
  }

  private void setIS_PAY_MODE(int is_pay_mode) {
    Log.e("despion", "设置是否需要缉拿押金----" + is_pay_mode);
    IS_PAY_RENT = is_pay_mode;
  }

  private void initAreaState() {
    RentUtils.userArea(new RentUtils.UserAreaListener() {
      @Override public void onSuccess(AreaListData areaListData) {
        cityTx.setText(areaListData.area_name);
        GlobalContext.USER_AREA = areaListData.area_name;
        // IS_PAY_RENT is set here and again inside setAreaCityListUi, both times to the same
        // deposit_mode.
        IS_PAY_RENT = areaListData.deposit_mode;
        setAreaCityListUi(areaListData.area_name, areaListData.deposit_mode);
      }

      // If the user's area lookup fails, the area is resolved from the current coordinates. With
      // no position yet, only a toast is shown.
      @Override public void onFailed() {
        if (latLngs != null) {
          initArea(latLngs.latitude, latLngs.longitude);
        } else {
          CommonToast.createToast().ToastShow(2, "位置异常");
        }
      }
    });
  }
  @Override
  public void onFinishPage() {
  }

  public class LocalImageHolderView implements Holder<Active> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
      imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Active active) {
      // A null activity leaves the image the view last displayed.
      if (active == null) {
      } else {
        Glide.with(RentMainActivity.this)
                .load(active.activityImage)
                .apply(QiQiRequestOptions.options(R.drawable.car_default))
                .into(imageView);
      }
    }
  }

}
