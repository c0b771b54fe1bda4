/*
 * The constructor looks up every required view in the source, casts it into the activity's field,
 * and wires handlers on eight of them; unbind reverses all of it. Views with handlers are also
 * kept in private fields, because three have no activity field and unbind needs each one to detach
 * its listener. The binding holds the activity until unbind, which must run exactly once; a second
 * call throws.
 */
package com.mirelix.passenger.rent;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mirelix.passenger.R;

/**
 * Binds the activity's view fields and click handlers by resource id. findRequiredView throws if
 * the layout lacks any listed id.
 */
public class RentMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the binding as cleared.
   */
  private RentMainActivity target;

  /**
   * Each of these is the view whose listener unbind removes, named after its id.
   */
  private View toUserInfoView;
  private View refreshCarImgView;
  private View refreshLocationImgView;
  private View rentBtnView;
  private View moreTxtView;
  private View toCallTaxiTxtView;
  private View btnOkView;
  private View returnCarBtnView;

  public RentMainActivity_ViewBinding(RentMainActivity target) {
    // Uses the decor view, so lookups cover the whole window, including the root id
    // activity_rent_main.
    this(target, target.getWindow().getDecorView());
  }

  public RentMainActivity_ViewBinding(final RentMainActivity target, View source) {
    this.target = target;

    View view;
    // Finding and casting are separate steps. castView throws with the quoted description if the
    // view is not a RelativeLayout, naming the field that wanted it.
    view = Utils.findRequiredView(source, R.id.activity_rent_main, "field 'popParent'");
    target.popParent = Utils.castView(view, R.id.activity_rent_main, "field 'popParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.to_user_info, "field 'toUserInfo' and method 'clickToUserInfo'");
    target.toUserInfo = Utils.castView(view, R.id.to_user_info, "field 'toUserInfo'", ImageView.class);
    toUserInfoView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one is handled,
    // so the same click handler cannot run twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.map, "field 'mMapView'");
    // The binding only assigns the MapView field; it makes no MapView lifecycle calls here.
    target.mMapView = Utils.castView(view, R.id.map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.manager_info_layout, "field 'managerInfo'");
    target.managerInfo = Utils.castView(view, R.id.manager_info_layout, "field 'managerInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.car_img, "field 'carImg'");
    target.carImg = Utils.castView(view, R.id.car_img, "field 'carImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.plate_num_txt, "field 'plateNum'");
    target.plateNum = Utils.castView(view, R.id.plate_num_txt, "field 'plateNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timer_txt, "field 'timer'");
    target.timer = Utils.castView(view, R.id.timer_txt, "field 'timer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_car_layout, "field 'returnCarLayout'");
    target.returnCarLayout = Utils.castView(view, R.id.return_car_layout, "field 'returnCarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.wait_reply_btn, "field 'waitReply'");
    target.waitReply = Utils.castView(view, R.id.wait_reply_btn, "field 'waitReply'", Button.class);
    // The field and the click method share one view, so the same object is assigned, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.refresh_car_img, "field 'refreshCar' and method 'clickRefreshCar'");
    target.refreshCar = Utils.castView(view, R.id.refresh_car_img, "field 'refreshCar'", ImageView.class);
    refreshCarImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRefreshCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_location_img, "field 'refreshLocation' and method 'clickRefreshLocation'");
    target.refreshLocation = Utils.castView(view, R.id.refresh_location_img, "field 'refreshLocation'", ImageView.class);
    refreshLocationImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRefreshLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_me_layout, "field 'readMe'");
    // The read-me panel and its ok button are bound separately; btn_ok gets its own handler below.
    target.readMe = Utils.castView(view, R.id.read_me_layout, "field 'readMe'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.car_message_layout, "field 'carMessageLayout'");
    target.carMessageLayout = Utils.castView(view, R.id.car_message_layout, "field 'carMessageLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.car_img_pop, "field 'carImgPop'");
    target.carImgPop = Utils.castView(view, R.id.car_img_pop, "field 'carImgPop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.money_txt, "field 'moneyText'");
    target.moneyText = Utils.castView(view, R.id.money_txt, "field 'moneyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.plate_num_txt_pop, "field 'plateNumText'");
    target.plateNumText = Utils.castView(view, R.id.plate_num_txt_pop, "field 'plateNumText'", TextView.class);
    // Declared as TextView although it is used as the rent button, so castView checks only that
    // type.
    view = Utils.findRequiredView(source, R.id.rent_btn, "field 'rentBtn' and method 'clickRent'");
    target.rentBtn = Utils.castView(view, R.id.rent_btn, "field 'rentBtn'", TextView.class);
    rentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRent();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_txt, "field 'moreText' and method 'clickMore'");
    target.moreText = Utils.castView(view, R.id.more_txt, "field 'moreText'", TextView.class);
    moreTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Unlike the other handlers, clickMore receives the tapped view.
        target.clickMore(p0);
      }
    });
    // This view and the next two bind handlers only, with no field.
    view = Utils.findRequiredView(source, R.id.to_call_taxi_txt, "method 'clickToCallTaxi'");
    toCallTaxiTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToCallTaxi();
      }
    });
    // Handler-only like to_call_taxi_txt, so btnOkView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'clickReadMeOk'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickReadMeOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_car_btn, "method 'clickReturnCar'");
    returnCarBtnView = view;
    // The long press is not debounced. Its return value comes straight from clickReturnCar.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // True consumes the long press; false lets the view's normal handling go on.
        return target.clickReturnCar();
      }
    });
  }

  /**
   * Nulls the fields and takes the listeners off their views.
   */
  @Override public void unbind() {
    RentMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order the constructor set them.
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

    // Listeners are removed so views that outlive this binding no longer call into the activity.
    toUserInfoView.setOnClickListener(null);
    toUserInfoView = null;
    refreshCarImgView.setOnClickListener(null);
    refreshCarImgView = null;
    refreshLocationImgView.setOnClickListener(null);
    refreshLocationImgView = null;
    rentBtnView.setOnClickListener(null);
    rentBtnView = null;
    moreTxtView.setOnClickListener(null);
    moreTxtView = null;
    toCallTaxiTxtView.setOnClickListener(null);
    toCallTaxiTxtView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    // Removed with setOnLongClickListener, matching how it was set; clearing the click listener
    // would leave it attached.
    returnCarBtnView.setOnLongClickListener(null);
    returnCarBtnView = null;
  }
}
