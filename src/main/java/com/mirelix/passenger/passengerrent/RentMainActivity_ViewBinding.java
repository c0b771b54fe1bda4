/*
 * Binds RentMainActivity's view fields and click handlers to views found by id under a root view,
 * and later undoes that binding. The constructor looks up each required view, casts it into the
 * matching field on the activity, and for clickable views installs a debounced listener that
 * forwards to an activity method. It also keeps those clickable views in this object's own fields.
 * unbind must run after the constructor has completed, and at most once: it clears the activity's
 * fields, removes each listener it installed and drops its own references.
 */
package com.mirelix.passenger.passengerrent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.mirelix.passenger.R;

public class RentMainActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled and cleared. It becomes null in unbind, which is
   * how a second unbind call is detected.
   */
  private RentMainActivity target;

  /**
   * Each of these holds a view that got a click listener, including views the activity has no
   * field for, so unbind can detach the listener without looking the view up again.
   */
  private View toUserInfoView;
  private View refreshLocationView;
  private View readMeView;
  private View showActiveImgView;
  private View hitSearchListView;
  private View balanceDepositNoticeLayoutView;
  private View quickFindCarLayoutView;
  private View checkPolicyView;
  private View leftRightGuidanceView;
  private View shawParkImgView;
  private View lockLayoutView;
  private View findVehicleLayoutView;
  private View cleanInputTxView;
  private View searchListTxView;
  private View returnCarBtnView;
  private View toCallTaxiTxtView;
  private View btnRefreshView;
  private View closeActiveImgView;
  private View rentCallView;
  private View leftRightNoHintView;
  private View leftRightKnowView;
  private View areaNameView;

  /**
   * Uses the window's decor view as the root, so every id must be somewhere in the activity's
   * window. If this runs before the activity's content is in place, the required lookups below
   * will not find the ids and will throw.
   */
  public RentMainActivity_ViewBinding(RentMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding happens in the order written, with no rollback: if one lookup throws partway through,
   * the fields and listeners set before it stay in place and later ones stay unset.
   */
  public RentMainActivity_ViewBinding(final RentMainActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException, naming the quoted field,
    // when the id is absent or the view is not of the given class. Every id here must therefore
    // exist in the layout with a compatible type.
    target.popParent = Utils.findRequiredViewAsType(source, R.id.activity_rent_main, "field 'popParent'", RelativeLayout.class);
    // Scratch variable reused for each view that needs both a field and a listener, since the same
    // instance is cast into the field, stored for unbind and given the listener.
    View view;
    // Two-step form: findRequiredView returns a plain View for the listener, then castView checks
    // the type and assigns the typed field. The description string only feeds the exception
    // message.
    view = Utils.findRequiredView(source, R.id.to_user_info, "field 'toUserInfo' and method 'clickToUserInfo'");
    target.toUserInfo = Utils.castView(view, R.id.to_user_info, "field 'toUserInfo'", ImageView.class);
    toUserInfoView = view;
    // After one debounced click is accepted, later debounced clicks on any view are dropped until
    // a runnable posted to the view re-enables them. As a result, fast repeated taps call the
    // activity method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is captured as final, so this listener keeps the activity reachable from the view
        // until unbind removes the listener.
        target.clickToUserInfo();
      }
    });
    // Field-only lookups like this get no listener and no entry among the ...View fields; unbind
    // only sets them to null.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.managerInfo = Utils.findRequiredViewAsType(source, R.id.manager_info_layout, "field 'managerInfo'", LinearLayout.class);
    target.carImg = Utils.findRequiredViewAsType(source, R.id.car_img, "field 'carImg'", ImageView.class);
    target.plateNum = Utils.findRequiredViewAsType(source, R.id.plate_num_txt, "field 'plateNum'", TextView.class);
    target.refreshCar = Utils.findRequiredViewAsType(source, R.id.refresh_car_img, "field 'refreshCar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.refresh_location_img, "field 'refreshLocation' and method 'clickRefreshLocation'");
    target.refreshLocation = Utils.castView(view, R.id.refresh_location_img, "field 'refreshLocation'", ImageView.class);
    refreshLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRefreshLocation();
      }
    });
    // The btn_ok id is cast to ImageView, so that view in the layout must be an ImageView or a
    // subclass of it, or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'readMe' and method 'clickReadMeOk'");
    target.readMe = Utils.castView(view, R.id.btn_ok, "field 'readMe'", ImageView.class);
    readMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickReadMeOk();
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.unrentParkNoticeLayout = Utils.findRequiredViewAsType(source, R.id.unrent_park_notice_layout, "field 'unrentParkNoticeLayout'", RelativeLayout.class);
    target.lowPowerNoticeLayout = Utils.findRequiredViewAsType(source, R.id.low_power_notice_layout, "field 'lowPowerNoticeLayout'", RelativeLayout.class);
    target.activeLayout = Utils.findRequiredViewAsType(source, R.id.active_layout, "field 'activeLayout'", RelativeLayout.class);
    // activeViewPager is typed as ConvenientBanner, so the lookup checks the view against that
    // class rather than against ViewPager.
    target.activeViewPager = Utils.findRequiredViewAsType(source, R.id.active_viewpager, "field 'activeViewPager'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.show_active_img, "field 'showActiveImg' and method 'clickShowActive'");
    target.showActiveImg = Utils.castView(view, R.id.show_active_img, "field 'showActiveImg'", ImageView.class);
    showActiveImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickShowActive();
      }
    });
    target.mapControlLayout = Utils.findRequiredViewAsType(source, R.id.map_control_layout, "field 'mapControlLayout'", RelativeLayout.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
    target.moneyLayout = Utils.findRequiredViewAsType(source, R.id.money_layout, "field 'moneyLayout'", LinearLayout.class);
    target.countDownLayout = Utils.findRequiredViewAsType(source, R.id.count_down_layout, "field 'countDownLayout'", LinearLayout.class);
    target.countDownTxt = Utils.findRequiredViewAsType(source, R.id.count_down_txt, "field 'countDownTxt'", TextView.class);
    target.timeHourTxt = Utils.findRequiredViewAsType(source, R.id.time_hour_txt, "field 'timeHourTxt'", TextView.class);
    target.timeMinuteTxt = Utils.findRequiredViewAsType(source, R.id.time_minute_txt, "field 'timeMinuteTxt'", TextView.class);
    target.chargingTxt = Utils.findRequiredViewAsType(source, R.id.charging_txt, "field 'chargingTxt'", TextView.class);
    target.vehicleElectTx = Utils.findRequiredViewAsType(source, R.id.vehicle_elect_tx, "field 'vehicleElectTx'", TextView.class);
    target.inputCarNumber = Utils.findRequiredViewAsType(source, R.id.input_car_numbers, "field 'inputCarNumber'", EditText.class);
    target.alertMsg = Utils.findRequiredViewAsType(source, R.id.alert_msg, "field 'alertMsg'", TextView.class);
    target.inputFunctionLayout = Utils.findRequiredViewAsType(source, R.id.input_function_layout, "field 'inputFunctionLayout'", LinearLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    // The same hint_search_list view fills the field hitSearchList and triggers the handler
    // HintSearchView.
    view = Utils.findRequiredView(source, R.id.hint_search_list, "field 'hitSearchList' and method 'HintSearchView'");
    target.hitSearchList = Utils.castView(view, R.id.hint_search_list, "field 'hitSearchList'", ImageView.class);
    hitSearchListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.HintSearchView();
      }
    });
    target.cityTx = Utils.findRequiredViewAsType(source, R.id.user_city_tx, "field 'cityTx'", TextView.class);
    // The layout view itself is the click target for clickToBalance. balanceDepositNoticeTxt below
    // is bound as a plain field with no listener of its own.
    view = Utils.findRequiredView(source, R.id.balance_deposit_notice_layout, "field 'balanceDepositNoticeLayout' and method 'clickToBalance'");
    target.balanceDepositNoticeLayout = Utils.castView(view, R.id.balance_deposit_notice_layout, "field 'balanceDepositNoticeLayout'", RelativeLayout.class);
    balanceDepositNoticeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickToBalance();
      }
    });
    target.balanceDepositNoticeTxt = Utils.findRequiredViewAsType(source, R.id.balance_deposit_notice_txt, "field 'balanceDepositNoticeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quick_find_car_layout, "field 'quickFindCarLayout' and method 'inputRentCar'");
    target.quickFindCarLayout = Utils.castView(view, R.id.quick_find_car_layout, "field 'quickFindCarLayout'", RelativeLayout.class);
    quickFindCarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.inputRentCar();
      }
    });
    target.quickFindCarImg = Utils.findRequiredViewAsType(source, R.id.quick_find_car_img, "field 'quickFindCarImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.check_policy, "field 'checkPolicy' and method 'clickPolicy'");
    target.checkPolicy = Utils.castView(view, R.id.check_policy, "field 'checkPolicy'", TextView.class);
    checkPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickPolicy();
      }
    });
    // mViewPager is the androidx ViewPager and is bound separately from the activeViewPager banner
    // above.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_right_guidance, "field 'leftRightGuidance' and method 'right_guidance'");
    target.leftRightGuidance = Utils.castView(view, R.id.left_right_guidance, "field 'leftRightGuidance'", RelativeLayout.class);
    leftRightGuidanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.right_guidance();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_parking, "field 'shawParkImg' and method 'clickShowParking'");
    target.shawParkImg = Utils.castView(view, R.id.show_parking, "field 'shawParkImg'", ImageView.class);
    shawParkImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickShowParking();
      }
    });
    // lockLayout and findVehicleLayout both call clickCarControl with the clicked view, so that
    // method has to tell the two apart from the view it receives. Their image and text views are
    // bound as plain fields without listeners.
    view = Utils.findRequiredView(source, R.id.lock_layout, "field 'lockLayout' and method 'clickCarControl'");
    target.lockLayout = Utils.castView(view, R.id.lock_layout, "field 'lockLayout'", LinearLayout.class);
    lockLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCarControl(clickedView);
      }
    });
    target.lockImg = Utils.findRequiredViewAsType(source, R.id.lock_img, "field 'lockImg'", ImageView.class);
    target.lockTxt = Utils.findRequiredViewAsType(source, R.id.lock_txt, "field 'lockTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find_vehicle_layout, "field 'findVehicleLayout' and method 'clickCarControl'");
    target.findVehicleLayout = Utils.castView(view, R.id.find_vehicle_layout, "field 'findVehicleLayout'", LinearLayout.class);
    findVehicleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCarControl(clickedView);
      }
    });
    target.findVehicleImg = Utils.findRequiredViewAsType(source, R.id.find_vehicle_img, "field 'findVehicleImg'", ImageView.class);
    target.findVehicleTxt = Utils.findRequiredViewAsType(source, R.id.find_vehicle_txt, "field 'findVehicleTxt'", TextView.class);
    // From here on, views are bound for clicks only and the activity gets no field for them. This
    // object's ...View field is the only reference kept for detaching the listener.
    view = Utils.findRequiredView(source, R.id.clean_input_tx, "method 'ClickSearchLayout'");
    cleanInputTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ClickSearchLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_list_tx, "method 'OnSearchList'");
    searchListTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSearchList();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_car_btn, "method 'clickReturnCar'");
    returnCarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickReturnCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_call_taxi_txt, "method 'clickToCallTaxi'");
    toCallTaxiTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickToCallTaxi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'clickRefreshCar'");
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRefreshCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_active_img, "method 'clickCloseActive'");
    closeActiveImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCloseActive();
      }
    });
    view = Utils.findRequiredView(source, R.id.rent_call, "method 'clickRentCall'");
    rentCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRentCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_right_no_hint, "method 'clickNoHintGuidance'");
    leftRightNoHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickNoHintGuidance();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_right_know, "method 'clickHitGuidance'");
    leftRightKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHitGuidance();
      }
    });
    // area_name is the last required lookup, so a missing id here throws after all earlier fields
    // and listeners have already been applied.
    view = Utils.findRequiredView(source, R.id.area_name, "method 'showSelectAreaFragment'");
    areaNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showSelectAreaFragment();
      }
    });
  }

  /**
   * Clears in two phases: first the activity's view fields, then each installed listener together
   * with this object's reference to its view.
   */
  @Override
  public void unbind() {
    RentMainActivity target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so the binding counts as used even if a later step
    // throws.
    this.target = null;

    // Only the activity's fields are nulled. The views stay in the hierarchy, but the activity can
    // no longer reach them through these fields.
    target.popParent = null;
    target.toUserInfo = null;
    target.mMapView = null;
    target.managerInfo = null;
    target.carImg = null;
    target.plateNum = null;
    target.refreshCar = null;
    target.refreshLocation = null;
    target.readMe = null;
    target.searchLayout = null;
    target.toolbar = null;
    target.unrentParkNoticeLayout = null;
    target.lowPowerNoticeLayout = null;
    target.activeLayout = null;
    target.activeViewPager = null;
    target.showActiveImg = null;
    target.mapControlLayout = null;
    target.timeLayout = null;
    target.moneyLayout = null;
    target.countDownLayout = null;
    target.countDownTxt = null;
    target.timeHourTxt = null;
    target.timeMinuteTxt = null;
    target.chargingTxt = null;
    target.vehicleElectTx = null;
    target.inputCarNumber = null;
    target.alertMsg = null;
    target.inputFunctionLayout = null;
    target.searchList = null;
    target.hitSearchList = null;
    target.cityTx = null;
    target.balanceDepositNoticeLayout = null;
    target.balanceDepositNoticeTxt = null;
    target.quickFindCarLayout = null;
    target.quickFindCarImg = null;
    target.checkPolicy = null;
    target.mViewPager = null;
    target.leftRightGuidance = null;
    target.shawParkImg = null;
    target.lockLayout = null;
    target.lockImg = null;
    target.lockTxt = null;
    target.findVehicleLayout = null;
    target.findVehicleImg = null;
    target.findVehicleTxt = null;

    // Removing each listener matters because the anonymous listeners hold the final target, so the
    // view tree would otherwise keep the activity reachable. These calls rely on every ...View
    // field having been set by a completed constructor.
    toUserInfoView.setOnClickListener(null);
    toUserInfoView = null;
    refreshLocationView.setOnClickListener(null);
    refreshLocationView = null;
    readMeView.setOnClickListener(null);
    readMeView = null;
    showActiveImgView.setOnClickListener(null);
    showActiveImgView = null;
    hitSearchListView.setOnClickListener(null);
    hitSearchListView = null;
    balanceDepositNoticeLayoutView.setOnClickListener(null);
    balanceDepositNoticeLayoutView = null;
    quickFindCarLayoutView.setOnClickListener(null);
    quickFindCarLayoutView = null;
    checkPolicyView.setOnClickListener(null);
    checkPolicyView = null;
    leftRightGuidanceView.setOnClickListener(null);
    leftRightGuidanceView = null;
    shawParkImgView.setOnClickListener(null);
    shawParkImgView = null;
    lockLayoutView.setOnClickListener(null);
    lockLayoutView = null;
    findVehicleLayoutView.setOnClickListener(null);
    findVehicleLayoutView = null;
    cleanInputTxView.setOnClickListener(null);
    cleanInputTxView = null;
    searchListTxView.setOnClickListener(null);
    searchListTxView = null;
    returnCarBtnView.setOnClickListener(null);
    returnCarBtnView = null;
    toCallTaxiTxtView.setOnClickListener(null);
    toCallTaxiTxtView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
    closeActiveImgView.setOnClickListener(null);
    closeActiveImgView = null;
    rentCallView.setOnClickListener(null);
    rentCallView = null;
    leftRightNoHintView.setOnClickListener(null);
    leftRightNoHintView = null;
    leftRightKnowView.setOnClickListener(null);
    leftRightKnowView = null;
    // Once this last listener is removed, the binding holds no references to views or to the
    // activity.
    areaNameView.setOnClickListener(null);
    areaNameView = null;
  }
}
