/*
 * Binds CallTaxiActivity's views and click handlers. The constructor finds each view under a root,
 * casts it into the activity's field, and gives the clickable ones a debouncing listener that
 * calls the matching activity method. Views that get a listener are also kept here so that unbind
 * can remove the listener again. unbind must run once, after the constructor. It nulls the
 * activity's view fields, so the activity must not touch them afterwards.
 */
package com.mirelix.passenger.calltaxi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mirelix.passenger.R;

public class CallTaxiActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private CallTaxiActivity target;

  /**
   * Kept only so unbind can take the listeners off these views, including the two that have no
   * field in the activity.
   */
  private View txtStartLocView;
  private View txtEndLocView;
  private View btnCallView;
  private View btnCancelOrderedCallView;
  private View btnMoneyPayView;
  private View callDividerPhoneView;
  private View btnMylocView;
  private View btnSettingView;

  /**
   * Looks the views up under the window's decor view. The content view must therefore be set
   * first, or the first required lookup throws.
   */
  public CallTaxiActivity_ViewBinding(CallTaxiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallTaxiActivity_ViewBinding(final CallTaxiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The quoted text names the field or method in
    // that error.
    view = Utils.findRequiredView(source, R.id.activity_call_taxi, "field 'popParent'");
    // castView throws if the view found is not of the stated class, so the layout and the field
    // types must agree.
    target.popParent = Utils.castView(view, R.id.activity_call_taxi, "field 'popParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_loc_select, "field 'layoutLocSelect'");
    target.layoutLocSelect = Utils.castView(view, R.id.layout_loc_select, "field 'layoutLocSelect'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_divider_message, "field 'layoutDividerMessage'");
    target.layoutDividerMessage = Utils.castView(view, R.id.layout_divider_message, "field 'layoutDividerMessage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = Utils.castView(view, R.id.map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.txt_start_loc, "field 'startLoc' and method 'searchStartLoc'");
    target.startLoc = Utils.castView(view, R.id.txt_start_loc, "field 'startLoc'", TextView.class);
    // Stored before the listener is attached so unbind can reach this view after the field is
    // nulled.
    txtStartLocView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.searchStartLoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end_loc, "field 'endLoc' and method 'searchEndLoc'");
    target.endLoc = Utils.castView(view, R.id.txt_end_loc, "field 'endLoc'", TextView.class);
    txtEndLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.searchEndLoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // toolbar and toolbarTitle are plain View fields, so no cast is needed.
    target.toolbar = view;
    view = Utils.findRequiredView(source, R.id.toolbar_call_taxi, "field 'toolbarTitle'");
    target.toolbarTitle = view;
    // clickCallTaxi runs at most once per debounced burst of taps.
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'callTaxi' and method 'clickCallTaxi'");
    target.callTaxi = Utils.castView(view, R.id.btn_call, "field 'callTaxi'", Button.class);
    btnCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickCallTaxi();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_call_taxi, "field 'layoutCallTaxi'");
    target.layoutCallTaxi = Utils.castView(view, R.id.layout_call_taxi, "field 'layoutCallTaxi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_estimate_price, "field 'estimatePrice'");
    target.estimatePrice = Utils.castView(view, R.id.txt_estimate_price, "field 'estimatePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = Utils.castView(view, R.id.driver_name, "field 'driverName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.driver_order_num, "field 'driverOrderNum'");
    target.driverOrderNum = Utils.castView(view, R.id.driver_order_num, "field 'driverOrderNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_ordered_call, "field 'cancelOrderedCall' and method 'clickCancelOrderedCall'");
    target.cancelOrderedCall = Utils.castView(view, R.id.btn_cancel_ordered_call, "field 'cancelOrderedCall'", TextView.class);
    btnCancelOrderedCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickCancelOrderedCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_money_pay, "field 'payMoney' and method 'clickPayMoney'");
    target.payMoney = Utils.castView(view, R.id.btn_money_pay, "field 'payMoney'", Button.class);
    btnMoneyPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPayMoney();
      }
    });
    // The phone icon gets both a field and the clickCall handler.
    view = Utils.findRequiredView(source, R.id.call_divider_phone, "field 'callDividerPhone' and method 'clickCall'");
    target.callDividerPhone = Utils.castView(view, R.id.call_divider_phone, "field 'callDividerPhone'", ImageView.class);
    callDividerPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickCall();
      }
    });
    // btn_myloc and btn_setting get click handlers only, with no field.
    view = Utils.findRequiredView(source, R.id.btn_myloc, "method 'clickMyloc'");
    // There is no field for this view, so this reference is the only handle unbind has on it.
    btnMylocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickMyloc();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'clickSetting'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickSetting();
      }
    });
  }

  /**
   * Clears the view fields and takes the click listeners off the views.
   */
  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still reach the
    // activity.
    CallTaxiActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even while the activity object
    // lives on.
    target.popParent = null;
    target.layoutLocSelect = null;
    target.layoutDividerMessage = null;
    target.mMapView = null;
    target.startLoc = null;
    target.endLoc = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.callTaxi = null;
    target.layoutCallTaxi = null;
    target.estimatePrice = null;
    target.driverName = null;
    target.driverOrderNum = null;
    target.cancelOrderedCall = null;
    target.payMoney = null;
    target.callDividerPhone = null;

    // Removing the listeners stops a late click from calling into an activity whose fields are
    // already null.
    txtStartLocView.setOnClickListener(null);
    txtStartLocView = null;
    txtEndLocView.setOnClickListener(null);
    txtEndLocView = null;
    btnCallView.setOnClickListener(null);
    btnCallView = null;
    btnCancelOrderedCallView.setOnClickListener(null);
    btnCancelOrderedCallView = null;
    btnMoneyPayView.setOnClickListener(null);
    btnMoneyPayView = null;
    callDividerPhoneView.setOnClickListener(null);
    callDividerPhoneView = null;
    btnMylocView.setOnClickListener(null);
    btnMylocView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
