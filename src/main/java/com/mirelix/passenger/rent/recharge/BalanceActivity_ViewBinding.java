/*
 * Wires BalanceActivity to its layout: five views become fields, and four get debounced click
 * handlers that call the matching click method. unbind undoes both. The binding holds the target
 * reference; unbind clears it first, so a second unbind throws instead of touching a released
 * activity.
 */
package com.mirelix.passenger.rent.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

/**
 * Finds each bound view, assigns it to the target, attaches click handlers, and clears the fields
 * again in unbind.
 */
public class BalanceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check there relies on it.
   */
  private BalanceActivity target;

  /**
   * Kept so unbind can detach each listener, including the one on detail_txt, which has no
   * activity field.
   */
  private View rechargeBtnView;
  private View toCouponLayoutView;
  private View refundTxtView;
  private View detailTxtView;

  public BalanceActivity_ViewBinding(BalanceActivity target) {
    // Searches the whole window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.recharge_btn, "field 'recharge' and method 'clickRecharge'");
    // castView throws with the quoted description if recharge_btn is not a Button.
    target.recharge = Utils.castView(view, R.id.recharge_btn, "field 'recharge'", Button.class);
    rechargeBtnView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap opens a
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_balance, "field 'balanceTxt'");
    // Balance and deposit only display values, so they get no listener and no kept view.
    target.balanceTxt = Utils.castView(view, R.id.txt_balance, "field 'balanceTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_deposit, "field 'depositTxt'");
    target.depositTxt = Utils.castView(view, R.id.txt_deposit, "field 'depositTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_coupon_layout, "field 'couponLayout' and method 'clickCoupon'");
    target.couponLayout = Utils.castView(view, R.id.to_coupon_layout, "field 'couponLayout'", LinearLayout.class);
    toCouponLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_txt, "field 'refund' and method 'clickRefund'");
    target.refund = Utils.castView(view, R.id.refund_txt, "field 'refund'", TextView.class);
    refundTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickRefund();
      }
    });
    // detail_txt has only a click method and no field, so unbind has nothing to clear for it.
    view = Utils.findRequiredView(source, R.id.detail_txt, "method 'clickDetail'");
    detailTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickDetail();
      }
    });
  }

  @Override public void unbind() {
    BalanceActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity stops referencing views of a layout that is going away.
    target.recharge = null;
    target.balanceTxt = null;
    target.depositTxt = null;
    target.couponLayout = null;
    target.refund = null;

    // With listeners detached, a late tap cannot call a click method on the unbound activity.
    rechargeBtnView.setOnClickListener(null);
    rechargeBtnView = null;
    toCouponLayoutView.setOnClickListener(null);
    toCouponLayoutView = null;
    refundTxtView.setOnClickListener(null);
    refundTxtView = null;
    detailTxtView.setOnClickListener(null);
    detailTxtView = null;
  }
}
