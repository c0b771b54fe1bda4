/*
 * Wires the pay button of a PayActivity to its clickPay handler and removes that wiring on unbind.
 * The constructor looks the button up in the window's decor view, so it must run after the
 * activity's content view is set.
 */
package com.mirelix.passenger.pay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View btnPayView;

  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'clickPay'");
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPay();
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
