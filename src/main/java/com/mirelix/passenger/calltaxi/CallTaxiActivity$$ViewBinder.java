package com.mirelix.passenger.calltaxi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.passenger.R;

public class CallTaxiActivity$$ViewBinder<T extends com.mirelix.passenger.calltaxi.CallTaxiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing. The quoted text names the field or method in
    // that error.
    view = finder.findRequiredView(source, R.id.activity_call_taxi, "field 'popParent'");
    target.popParent = finder.castView(view, R.id.activity_call_taxi, "field 'popParent'");
    view = finder.findRequiredView(source, R.id.layout_loc_select, "field 'layoutLocSelect'");
    target.layoutLocSelect = finder.castView(view, R.id.layout_loc_select, "field 'layoutLocSelect'");
    view = finder.findRequiredView(source, R.id.layout_divider_message, "field 'layoutDividerMessage'");
    target.layoutDividerMessage = finder.castView(view, R.id.layout_divider_message, "field 'layoutDividerMessage'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.txt_start_loc, "field 'startLoc' and method 'searchStartLoc'");
    target.startLoc = finder.castView(view, R.id.txt_start_loc, "field 'startLoc'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.searchStartLoc();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_end_loc, "field 'endLoc' and method 'searchEndLoc'");
    target.endLoc = finder.castView(view, R.id.txt_end_loc, "field 'endLoc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.searchEndLoc();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // toolbar and toolbarTitle are plain View fields, so no cast is needed.
    target.toolbar = view;
    view = finder.findRequiredView(source, R.id.toolbar_call_taxi, "field 'toolbarTitle'");
    target.toolbarTitle = view;
    view = finder.findRequiredView(source, R.id.btn_call, "field 'callTaxi' and method 'clickCallTaxi'");
    target.callTaxi = finder.castView(view, R.id.btn_call, "field 'callTaxi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickCallTaxi();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_call_taxi, "field 'layoutCallTaxi'");
    target.layoutCallTaxi = finder.castView(view, R.id.layout_call_taxi, "field 'layoutCallTaxi'");
    view = finder.findRequiredView(source, R.id.txt_estimate_price, "field 'estimatePrice'");
    target.estimatePrice = finder.castView(view, R.id.txt_estimate_price, "field 'estimatePrice'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_order_num, "field 'driverOrderNum'");
    target.driverOrderNum = finder.castView(view, R.id.driver_order_num, "field 'driverOrderNum'");
    view = finder.findRequiredView(source, R.id.btn_cancel_ordered_call, "field 'cancelOrderedCall' and method 'clickCancelOrderedCall'");
    target.cancelOrderedCall = finder.castView(view, R.id.btn_cancel_ordered_call, "field 'cancelOrderedCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickCancelOrderedCall();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_money_pay, "field 'payMoney' and method 'clickPayMoney'");
    target.payMoney = finder.castView(view, R.id.btn_money_pay, "field 'payMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPayMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.call_divider_phone, "field 'callDividerPhone' and method 'clickCall'");
    target.callDividerPhone = finder.castView(view, R.id.call_divider_phone, "field 'callDividerPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickCall();
      }
    });
    // btn_myloc and btn_setting get click handlers only, with no field.
    view = finder.findRequiredView(source, R.id.btn_myloc, "method 'clickMyloc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickMyloc();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting, "method 'clickSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickSetting();
      }
    });
  }

  /**
   * Clears only the view fields. The click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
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
  }
}
