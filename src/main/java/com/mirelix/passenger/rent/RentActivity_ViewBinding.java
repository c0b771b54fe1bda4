/*
 * Binds the RentActivity's map, notice, rent, customer, insurance, logistics, parking, area and
 * refresh views to its fields and click handlers, and clears them again in unbind. The constructor
 * looks up each id in the source view and stores typed references in the activity's fields. For
 * clickable views it attaches a listener that calls the matching activity method. Clickable views
 * are also kept in private fields here so unbind can detach their listeners. Binding must happen
 * after the layout is inflated, and unbind may run only once.
 */
package com.mirelix.passenger.rent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mirelix.passenger.R;

public class RentActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the binding as already
   * cleared.
   */
  private RentActivity target;

  /**
   * Each private View field below keeps a clicked view so that unbind can remove its listener.
   */
  private View noticeLayoutView;
  private View rentLayoutView;
  private View callCustomerView;
  private View insuranceImgView;
  private View wayLogisticLayoutView;
  private View showParkImgView;
  private View toUserInfoView;
  private View refreshLocationImgView;
  private View wayRentLayoutView;
  private View rentAreaNameView;
  private View btnRefreshView;

  public RentActivity_ViewBinding(RentActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's inflated window.
    this(target, target.getWindow().getDecorView());
  }

  public RentActivity_ViewBinding(final RentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the stated class.
    // The quoted text names the field in that error.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.rent_map, "field 'mapView'", MapView.class);
    target.refreshCar = Utils.findRequiredViewAsType(source, R.id.refresh_car_img, "field 'refreshCar'", ImageView.class);
    target.cityTx = Utils.findRequiredViewAsType(source, R.id.user_city_tx, "field 'cityTx'", TextView.class);
    // A view that is both a field and a click target is looked up once. It is then cast to
    // RelativeLayout for the field and reused as the listener host.
    view = Utils.findRequiredView(source, R.id.notice_layout, "field 'noticeLayout' and method 'selectNoticeLayout'");
    target.noticeLayout = Utils.castView(view, R.id.notice_layout, "field 'noticeLayout'", RelativeLayout.class);
    noticeLayoutView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding the click to
    // selectNoticeLayout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNoticeLayout();
      }
    });
    target.notiveTx = Utils.findRequiredViewAsType(source, R.id.notice_txt, "field 'notiveTx'", TextView.class);
    target.noticeImg = Utils.findRequiredViewAsType(source, R.id.notice_img, "field 'noticeImg'", ImageView.class);
    target.rentTx = Utils.findRequiredViewAsType(source, R.id.rent_tx, "field 'rentTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quick_find_car_layout, "field 'rentLayout' and method 'rentCarLayout'");
    target.rentLayout = Utils.castView(view, R.id.quick_find_car_layout, "field 'rentLayout'", RelativeLayout.class);
    rentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rentCarLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_img, "field 'callCustomer' and method 'callCustormer'");
    target.callCustomer = Utils.castView(view, R.id.customer_img, "field 'callCustomer'", ImageView.class);
    callCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callCustormer();
      }
    });
    // lalala_layout is bound to bottomToolsLayout and low_power_notice_layout to socTipLayout. The
    // field names differ from the ids, so layout edits must keep these pairs in step.
    target.bottomToolsLayout = Utils.findRequiredViewAsType(source, R.id.lalala_layout, "field 'bottomToolsLayout'", RelativeLayout.class);
    target.socTipLayout = Utils.findRequiredViewAsType(source, R.id.low_power_notice_layout, "field 'socTipLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.show_insurance_img, "field 'insuranceImg' and method 'clickInsuranceImg'");
    target.insuranceImg = Utils.castView(view, R.id.show_insurance_img, "field 'insuranceImg'", ImageView.class);
    insuranceImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInsuranceImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.way_logistic_layout, "field 'wayLogisticLayout' and method 'onWayLogisticLayout'");
    target.wayLogisticLayout = Utils.castView(view, R.id.way_logistic_layout, "field 'wayLogisticLayout'", LinearLayout.class);
    wayLogisticLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWayLogisticLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_parking, "field 'showParkImg' and method 'clickShowParking'");
    target.showParkImg = Utils.castView(view, R.id.show_parking, "field 'showParkImg'", ImageView.class);
    showParkImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowParking();
      }
    });
    // From here on the views have only click handlers, so nothing is written into the activity;
    // only the private field keeps the reference.
    view = Utils.findRequiredView(source, R.id.to_user_info, "method 'leftTopImageClick'");
    toUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftTopImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_location_img, "method 'moveToUserCenter'");
    refreshLocationImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToUserCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.way_rent_layout, "method 'onWayRentLayout'");
    wayRentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWayRentLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rent_area_name, "method 'selectArea'");
    rentAreaNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshAll'");
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshAll();
      }
    });
  }

  @Override
  public void unbind() {
    RentActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds views after unbinding; RentActivity
    // code that reads them afterwards sees null.
    target.mapView = null;
    target.refreshCar = null;
    target.cityTx = null;
    target.noticeLayout = null;
    target.notiveTx = null;
    target.noticeImg = null;
    target.rentTx = null;
    target.rentLayout = null;
    target.callCustomer = null;
    target.bottomToolsLayout = null;
    target.socTipLayout = null;
    target.insuranceImg = null;
    target.wayLogisticLayout = null;
    target.showParkImg = null;

    // Removing each listener drops the listener's reference to the activity, which it holds
    // through the final target parameter.
    noticeLayoutView.setOnClickListener(null);
    noticeLayoutView = null;
    rentLayoutView.setOnClickListener(null);
    rentLayoutView = null;
    callCustomerView.setOnClickListener(null);
    callCustomerView = null;
    insuranceImgView.setOnClickListener(null);
    insuranceImgView = null;
    wayLogisticLayoutView.setOnClickListener(null);
    wayLogisticLayoutView = null;
    showParkImgView.setOnClickListener(null);
    showParkImgView = null;
    toUserInfoView.setOnClickListener(null);
    toUserInfoView = null;
    refreshLocationImgView.setOnClickListener(null);
    refreshLocationImgView = null;
    wayRentLayoutView.setOnClickListener(null);
    wayRentLayoutView = null;
    rentAreaNameView.setOnClickListener(null);
    rentAreaNameView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
