/*
 * Binds RefundResultActivity's layout. refund_value_txt becomes the activity's text field, and the
 * confirm button and the detail text forward debounced clicks to clickSure and clickScanDetail.
 * unbind nulls the field, detaches both listeners and may run only once.
 */
package com.mirelix.passenger.rent.recharge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class RefundResultActivity_ViewBinding implements Unbinder {
  private RefundResultActivity target;

  private View sureBtnView;
  private View scanDetailTxtView;

  public RefundResultActivity_ViewBinding(RefundResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefundResultActivity_ViewBinding(final RefundResultActivity target, View source) {
    this.target = target;

    View view;
    // Only this text view is exposed to the activity; the two clickable views stay private to this
    // binding.
    view = Utils.findRequiredView(source, R.id.refund_value_txt, "field 'refundValueText'");
    target.refundValueText = Utils.castView(view, R.id.refund_value_txt, "field 'refundValueText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'clickSure'");
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_detail_txt, "method 'clickScanDetail'");
    scanDetailTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickScanDetail();
      }
    });
  }

  @Override public void unbind() {
    RefundResultActivity target = this.target;
    // A repeated unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refundValueText = null;

    // Removing the listeners before nulling the references stops the views from referring to the
    // activity.
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    scanDetailTxtView.setOnClickListener(null);
    scanDetailTxtView = null;
  }
}
