/*
 * Attaches debouncing click listeners to SelectthedepositActivity's two choice layouts, forwarding
 * to payDepositLayout and noPay. The activity has no bound fields, so the binder keeps only the
 * two clicked views, and unbind detaches their listeners. Unbind can be called only once.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class SelectthedepositActivity_ViewBinding implements Unbinder {
  private SelectthedepositActivity target;

  private View payDepositLayoutView;
  private View noPayDepositLayoutView;

  public SelectthedepositActivity_ViewBinding(SelectthedepositActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SelectthedepositActivity_ViewBinding(final SelectthedepositActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // handler method in that error.
    view = Utils.findRequiredView(source, R.id.pay_deposit_layout, "method 'payDepositLayout'");
    payDepositLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.payDepositLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_pay_deposit_layout, "method 'noPay'");
    noPayDepositLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.noPay();
      }
    });
  }

  @Override
  public void unbind() {
    SelectthedepositActivity target = this.target;
    // A second unbind throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // The activity has no fields to clear, so unbinding only removes the listeners and drops the
    // view references.
    payDepositLayoutView.setOnClickListener(null);
    payDepositLayoutView = null;
    noPayDepositLayoutView.setOnClickListener(null);
    noPayDepositLayoutView = null;
  }
}
