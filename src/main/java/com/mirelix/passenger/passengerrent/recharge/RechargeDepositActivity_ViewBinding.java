/*
 * Connects RechargeDepositActivity's views and click handlers. It looks up each view by id under a
 * root view, stores the image and button views in the activity's fields, and attaches debouncing
 * click listeners that forward to the activity's methods. The four clicked views are kept so
 * unbind can detach their listeners and clear the activity's fields, after which the binder cannot
 * be used again.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class RechargeDepositActivity_ViewBinding implements Unbinder {
  private RechargeDepositActivity target;

  private View balanceSelectView;
  private View sureRechargeView;
  private View weixinLayoutView;
  private View zhifubaoLayoutView;

  public RechargeDepositActivity_ViewBinding(RechargeDepositActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeDepositActivity_ViewBinding(final RechargeDepositActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the member in
    // that error.
    view = Utils.findRequiredView(source, R.id.weixin_select_img, "field 'wxSelectImg'");
    target.wxSelectImg = Utils.castView(view, R.id.weixin_select_img, "field 'wxSelectImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zhifubao_select_img, "field 'aliSelectImg'");
    target.aliSelectImg = Utils.castView(view, R.id.zhifubao_select_img, "field 'aliSelectImg'", ImageView.class);
    // This id serves both a field and clickBalanceImg, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.balance_select_img, "field 'balanceSelectImg' and method 'clickBalanceImg'");
    target.balanceSelectImg = Utils.castView(view, R.id.balance_select_img, "field 'balanceSelectImg'", ImageView.class);
    balanceSelectView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive before the current one is
    // dispatched, so a rapid double tap toggles the balance only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBalanceImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure_recharge, "field 'sureRecharge' and method 'clickRecharge'");
    target.sureRecharge = Utils.castView(view, R.id.btn_sure_recharge, "field 'sureRecharge'", TextView.class);
    sureRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRecharge();
      }
    });
    // The two layouts carry only click handlers and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.weixin_layout, "method 'clickWexin'");
    weixinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickWexin();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifubao_layout, "method 'clickAli'");
    zhifubaoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAli();
      }
    });
  }

  @Override
  public void unbind() {
    RechargeDepositActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wxSelectImg = null;
    target.aliSelectImg = null;
    target.balanceSelectImg = null;
    target.sureRecharge = null;

    // The listeners are removed so the views no longer call back into the activity.
    balanceSelectView.setOnClickListener(null);
    balanceSelectView = null;
    sureRechargeView.setOnClickListener(null);
    sureRechargeView = null;
    weixinLayoutView.setOnClickListener(null);
    weixinLayoutView = null;
    zhifubaoLayoutView.setOnClickListener(null);
    zhifubaoLayoutView = null;
  }
}
