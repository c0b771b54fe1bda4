/*
 * Finds CouponActivity's coupon list and web view in a source view and stores them in the
 * activity's fields. It also routes debounced taps on the introduce layout to clickIntroduce.
 * unbind releases those fields and detaches the tap listener, and it may run only once.
 */
package com.mirelix.passenger.calltaxi;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View view7f080197;

  public CouponActivity_ViewBinding(CouponActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.couponList = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponList'", ListView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.pay_detail_msg_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.introduce_layout, "method 'clickIntroduce'");
    // Kept so unbind can remove the click listener from this same view.
    view7f080197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIntroduce();
      }
    });
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponList = null;
    target.mWebView = null;

    view7f080197.setOnClickListener(null);
    view7f080197 = null;
  }
}
