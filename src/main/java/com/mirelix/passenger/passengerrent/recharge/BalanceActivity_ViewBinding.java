/*
 * Binds BalanceActivity's recharge, balance, deposit, refund and withdraw-row views from a view
 * tree. It wires four debouncing click listeners to clickRecharge, clickRefund, clickRefundBalance
 * and clickDetail. The one-argument constructor uses the activity window's decor view as the
 * source. Each clickable view is kept in its own field so unbind can detach its listener after
 * nulling the activity's fields. unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  private View rechargeView;

  private View refundView;

  private View refundBalanceView;

  /**
   * detail_txt has no activity field, so this reference is the only handle unbind has for clearing
   * that view's listener.
   */
  private View detailView;

  public BalanceActivity_ViewBinding(BalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recharge_btn, "field 'recharge' and method 'clickRecharge'");
    target.recharge = Utils.castView(view, R.id.recharge_btn, "field 'recharge'", TextView.class);
    rechargeView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click on any bound
    // view is still pending, so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecharge();
      }
    });
    // These two views have no click handler, so they are looked up and typed in one step and need
    // no kept View reference.
    target.balanceTxt = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'balanceTxt'", TextView.class);
    target.depositTxt = Utils.findRequiredViewAsType(source, R.id.txt_deposit, "field 'depositTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refund_txt, "field 'refund' and method 'clickRefund'");
    target.refund = Utils.castView(view, R.id.refund_txt, "field 'refund'", TextView.class);
    refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefund();
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_balance_layout, "field 'refundBalance' and method 'clickRefundBalance'");
    target.refundBalance = Utils.castView(view, R.id.refund_balance_layout, "field 'refundBalance'", LinearLayout.class);
    refundBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefundBalance();
      }
    });
    // Looked up only for its click handler; findRequiredView throws if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.detail_txt, "method 'clickDetail'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail();
      }
    });
  }

  @Override
  public void unbind() {
    BalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else is what makes a repeated unbind fail at the check above
    // instead of clearing the fields twice.
    this.target = null;

    target.recharge = null;
    target.balanceTxt = null;
    target.depositTxt = null;
    target.refund = null;
    target.refundBalance = null;

    rechargeView.setOnClickListener(null);
    rechargeView = null;
    refundView.setOnClickListener(null);
    refundView = null;
    refundBalanceView.setOnClickListener(null);
    refundBalanceView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
