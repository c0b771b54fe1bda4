package com.mirelix.passenger.rent;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.passenger.R;

/**
 * Binds the activity's view fields and click handlers by resource id. findRequiredView throws if
 * the layout lacks any listed id.
 */
public class RentMainActivity$$ViewBinder<T extends RentMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_rent_main, "field 'popParent'");
    target.popParent = finder.castView(view, R.id.activity_rent_main, "field 'popParent'");
    view = finder.findRequiredView(source, R.id.to_user_info, "field 'toUserInfo' and method 'clickToUserInfo'");
    target.toUserInfo = finder.castView(view, R.id.to_user_info, "field 'toUserInfo'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one is handled,
    // so the same click handler cannot run twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToUserInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.manager_info_layout, "field 'managerInfo'");
    target.managerInfo = finder.castView(view, R.id.manager_info_layout, "field 'managerInfo'");
    view = finder.findRequiredView(source, R.id.car_img, "field 'carImg'");
    target.carImg = finder.castView(view, R.id.car_img, "field 'carImg'");
    view = finder.findRequiredView(source, R.id.plate_num_txt, "field 'plateNum'");
    target.plateNum = finder.castView(view, R.id.plate_num_txt, "field 'plateNum'");
    view = finder.findRequiredView(source, R.id.timer_txt, "field 'timer'");
    target.timer = finder.castView(view, R.id.timer_txt, "field 'timer'");
    view = finder.findRequiredView(source, R.id.return_car_layout, "field 'returnCarLayout'");
    target.returnCarLayout = finder.castView(view, R.id.return_car_layout, "field 'returnCarLayout'");
    view = finder.findRequiredView(source, R.id.wait_reply_btn, "field 'waitReply'");
    target.waitReply = finder.castView(view, R.id.wait_reply_btn, "field 'waitReply'");
    view = finder.findRequiredView(source, R.id.refresh_car_img, "field 'refreshCar' and method 'clickRefreshCar'");
    target.refreshCar = finder.castView(view, R.id.refresh_car_img, "field 'refreshCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRefreshCar();
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_location_img, "field 'refreshLocation' and method 'clickRefreshLocation'");
    target.refreshLocation = finder.castView(view, R.id.refresh_location_img, "field 'refreshLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRefreshLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.read_me_layout, "field 'readMe'");
    target.readMe = finder.castView(view, R.id.read_me_layout, "field 'readMe'");
    view = finder.findRequiredView(source, R.id.car_message_layout, "field 'carMessageLayout'");
    target.carMessageLayout = finder.castView(view, R.id.car_message_layout, "field 'carMessageLayout'");
    view = finder.findRequiredView(source, R.id.car_img_pop, "field 'carImgPop'");
    target.carImgPop = finder.castView(view, R.id.car_img_pop, "field 'carImgPop'");
    view = finder.findRequiredView(source, R.id.money_txt, "field 'moneyText'");
    target.moneyText = finder.castView(view, R.id.money_txt, "field 'moneyText'");
    view = finder.findRequiredView(source, R.id.plate_num_txt_pop, "field 'plateNumText'");
    target.plateNumText = finder.castView(view, R.id.plate_num_txt_pop, "field 'plateNumText'");
    view = finder.findRequiredView(source, R.id.rent_btn, "field 'rentBtn' and method 'clickRent'");
    target.rentBtn = finder.castView(view, R.id.rent_btn, "field 'rentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRent();
      }
    });
    view = finder.findRequiredView(source, R.id.more_txt, "field 'moreText' and method 'clickMore'");
    target.moreText = finder.castView(view, R.id.more_txt, "field 'moreText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMore(p0);
      }
    });
    // This view and the next two bind handlers only, with no field.
    view = finder.findRequiredView(source, R.id.to_call_taxi_txt, "method 'clickToCallTaxi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToCallTaxi();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'clickReadMeOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickReadMeOk();
      }
    });
    view = finder.findRequiredView(source, R.id.return_car_btn, "method 'clickReturnCar'");
    // The long press is not debounced. Its return value comes straight from clickReturnCar.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.clickReturnCar();
      }
    });
  }

  /**
   * Only the fields are nulled. The listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.popParent = null;
    target.toUserInfo = null;
    target.mMapView = null;
    target.managerInfo = null;
    target.carImg = null;
    target.plateNum = null;
    target.timer = null;
    target.returnCarLayout = null;
    target.waitReply = null;
    target.refreshCar = null;
    target.refreshLocation = null;
    target.readMe = null;
    target.carMessageLayout = null;
    target.carImgPop = null;
    target.moneyText = null;
    target.plateNumText = null;
    target.rentBtn = null;
    target.moreText = null;
  }
}
