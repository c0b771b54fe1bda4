package com.mirelix.passenger.rent.recharge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.passenger.R;

/**
 * Finds each bound view, assigns it to the target, attaches click handlers, and clears the fields
 * again in unbind.
 */
public class BalanceActivity$$ViewBinder<T extends BalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id. The message names the field and method
    // that needed it.
    view = finder.findRequiredView(source, R.id.recharge_btn, "field 'recharge' and method 'clickRecharge'");
    target.recharge = finder.castView(view, R.id.recharge_btn, "field 'recharge'");
    // The debouncing listener ignores repeated taps in quick succession, so a double tap opens a
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickRecharge();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_balance, "field 'balanceTxt'");
    target.balanceTxt = finder.castView(view, R.id.txt_balance, "field 'balanceTxt'");
    view = finder.findRequiredView(source, R.id.txt_deposit, "field 'depositTxt'");
    target.depositTxt = finder.castView(view, R.id.txt_deposit, "field 'depositTxt'");
    view = finder.findRequiredView(source, R.id.to_coupon_layout, "field 'couponLayout' and method 'clickCoupon'");
    target.couponLayout = finder.castView(view, R.id.to_coupon_layout, "field 'couponLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.refund_txt, "field 'refund' and method 'clickRefund'");
    target.refund = finder.castView(view, R.id.refund_txt, "field 'refund'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickRefund();
      }
    });
    // detail_txt has only a click method and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.detail_txt, "method 'clickDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickDetail();
      }
    });
  }

  /**
   * Only the view fields are nulled. The listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.recharge = null;
    target.balanceTxt = null;
    target.depositTxt = null;
    target.couponLayout = null;
    target.refund = null;
  }
}
