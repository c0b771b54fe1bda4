/*
 * Binds RefundResultActivity's amount text view and attaches debouncing click listeners that
 * forward to clickSure and clickScanDetail. The two clicked views are kept so unbind can detach
 * their listeners; unbind also clears the text field and can be called only once.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class RefundResultActivity_ViewBinding implements Unbinder {
  private RefundResultActivity target;

  private View sureBtnView;
  private View scanDetailView;

  public RefundResultActivity_ViewBinding(RefundResultActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RefundResultActivity_ViewBinding(final RefundResultActivity target, View source) {
    this.target = target;

    View view;
    // The amount view is bound as a field only and gets no listener.
    view = Utils.findRequiredView(source, R.id.refund_value_txt, "field 'refundValueText'");
    target.refundValueText = Utils.castView(view, R.id.refund_value_txt, "field 'refundValueText'", TextView.class);
    // The button and the link have only click handlers, so their views are kept here rather than
    // in the activity.
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'clickSure'");
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_detail_txt, "method 'clickScanDetail'");
    scanDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickScanDetail();
      }
    });
  }

  @Override
  public void unbind() {
    RefundResultActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refundValueText = null;

    // Detaching the listeners drops the views' references back to the activity.
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    scanDetailView.setOnClickListener(null);
    scanDetailView = null;
  }
}
