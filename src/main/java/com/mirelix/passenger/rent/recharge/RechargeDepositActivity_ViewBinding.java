/*
 * Binds RechargeDepositActivity's layout. The two selection images become activity fields, and the
 * two layouts and the confirm button get debounced listeners that forward to the activity. The
 * listener views are kept here so that unbind can detach them; unbind must run once, after
 * binding.
 */
package com.mirelix.passenger.rent.recharge;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class RechargeDepositActivity_ViewBinding implements Unbinder {
  private RechargeDepositActivity target;

  private View weixinLayoutView;
  private View zhifubaoLayoutView;
  private View btnSureRechargeView;

  public RechargeDepositActivity_ViewBinding(RechargeDepositActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeDepositActivity_ViewBinding(final RechargeDepositActivity target, View source) {
    this.target = target;

    View view;
    // The images are looked up and cast first. If either id is missing or is not an ImageView, the
    // constructor throws before any listener is attached.
    view = Utils.findRequiredView(source, R.id.weixin_select_img, "field 'wxSelectImg'");
    target.wxSelectImg = Utils.castView(view, R.id.weixin_select_img, "field 'wxSelectImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zhifubao_select_img, "field 'aliSelectImg'");
    target.aliSelectImg = Utils.castView(view, R.id.zhifubao_select_img, "field 'aliSelectImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.weixin_layout, "method 'clickWexin'");
    weixinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWexin();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifubao_layout, "method 'clickAli'");
    zhifubaoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAli();
      }
    });
    // Here btn_sure_recharge has no activity field; btnSureRechargeView is its only reference.
    view = Utils.findRequiredView(source, R.id.btn_sure_recharge, "method 'clickRecharge'");
    btnSureRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRecharge();
      }
    });
  }

  @Override public void unbind() {
    RechargeDepositActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wxSelectImg = null;
    target.aliSelectImg = null;

    // Detaching the listeners drops their captured reference to the activity.
    weixinLayoutView.setOnClickListener(null);
    weixinLayoutView = null;
    zhifubaoLayoutView.setOnClickListener(null);
    zhifubaoLayoutView = null;
    btnSureRechargeView.setOnClickListener(null);
    btnSureRechargeView = null;
  }
}
