/*
 * Wires PersonalInfoActivity to its layout: the constructor looks up each view by id in a source
 * view, stores the six display views in the activity's fields and attaches debounced click
 * listeners that call the matching activity handlers. Every clickable view is also kept in a
 * private field solely so unbind can detach its listener later. unbind clears the activity fields
 * and listeners and works once per binding object.
 */
package com.mirelix.passenger.passengerperinfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; its null state is what marks this binding as
   * cleared.
   */
  private PersonalInfoActivity target;

  private View layoutLinEdaView;
  private View userInfoView;
  private View routeView;
  private View payWayView;
  private View awardView;
  private View setView;
  private View couponView;
  private View backView;
  private View volumeView;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run for
   * the ids to be found.
   */
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, when
    // the id is missing or its view has another type, so a broken layout id fails at bind time
    // instead of on first use.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.car_img, "field 'avatar'", CircleImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.plate_num_txt, "field 'nickname'", TextView.class);
    target.routeNum = Utils.findRequiredViewAsType(source, R.id.coupon_num, "field 'routeNum'", TextView.class);
    target.mobileTx = Utils.findRequiredViewAsType(source, R.id.mobile_tx, "field 'mobileTx'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.layout_lineda_line, "field 'line'");
    // layout_linEda is both the layout field and a click target, so it is looked up once, cast to
    // RelativeLayout for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.layout_linEda, "field 'layout' and method 'jumpToLinE_DaPage'");
    target.layout = Utils.castView(view, R.id.layout_linEda, "field 'layout'", RelativeLayout.class);
    layoutLinEdaView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the first, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToLinE_DaPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'clickUserInfo'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_route, "method 'clickRoute'");
    routeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoute();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_payway, "method 'clickWallet'");
    payWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_award, "method 'clickAward'");
    awardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAward();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set, "method 'clickSet'");
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'clickCoupon'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_volume, "method 'clickVolume'");
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVolume();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once; target is nulled before the clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.routeNum = null;
    target.mobileTx = null;
    target.line = null;
    target.layout = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer reach the activity through it.
    layoutLinEdaView.setOnClickListener(null);
    layoutLinEdaView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    routeView.setOnClickListener(null);
    routeView = null;
    payWayView.setOnClickListener(null);
    payWayView = null;
    awardView.setOnClickListener(null);
    awardView = null;
    setView.setOnClickListener(null);
    setView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    backView.setOnClickListener(null);
    backView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
  }
}
