/*
 * Connects ErrorDialog to its inflated layout. The constructor looks up three views by id, stores
 * them in the dialog's package-private fields, and routes taps on change_other_tx and error_x_img
 * to clickClose through ButterKnife's debouncing listener. unbind clears those fields and
 * listeners and may run only once.
 */
package com.mirelix.passenger.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class ErrorDialog_ViewBinding implements Unbinder {
  private ErrorDialog target;

  private View changeOtherView;
  private View errorXView;

  public ErrorDialog_ViewBinding(final ErrorDialog target, View source) {
    this.target = target;

    View view;
    // findRequired* throws with the quoted description if the id is missing from the layout.
    target.errorTx = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'errorTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_other_tx, "field 'changeOtherTx' and method 'clickClose'");
    target.changeOtherTx = Utils.castView(view, R.id.change_other_tx, "field 'changeOtherTx'", TextView.class);
    changeOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    // error_x_img is only a click target, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.error_x_img, "method 'clickClose'");
    errorXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    ErrorDialog target = this.target;
    // A second unbind fails here instead of reaching the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorTx = null;
    target.changeOtherTx = null;
    target.errorImg = null;

    changeOtherView.setOnClickListener(null);
    changeOtherView = null;
    errorXView.setOnClickListener(null);
    errorXView = null;
  }
}
