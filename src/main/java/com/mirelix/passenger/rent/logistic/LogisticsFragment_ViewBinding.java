/*
 * Connects LogisticsFragment's pay-deposit view to payDepositClick through a debouncing click
 * listener, and undoes that on unbind.
 */
package com.mirelix.passenger.rent.logistic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class LogisticsFragment_ViewBinding implements Unbinder {
  private LogisticsFragment target;

  private View payDepositView;

  @UiThread
  public LogisticsFragment_ViewBinding(final LogisticsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pay_deposit_tx, "method 'payDepositClick'");
    payDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payDepositClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call; removing the view's listener stops the view from holding the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    payDepositView.setOnClickListener(null);
    payDepositView = null;
  }
}
