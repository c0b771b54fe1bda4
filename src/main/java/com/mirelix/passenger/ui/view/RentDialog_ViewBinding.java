/*
 * Connects RentDialog to its inflated layout. The constructor stores the title, content and two
 * button views in the dialog's package-private fields and wires each button to leftListener or
 * rightListener through ButterKnife's debouncing listener. unbind nulls the fields and removes
 * both listeners, and throws if called a second time.
 */
package com.mirelix.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class RentDialog_ViewBinding implements Unbinder {
  private RentDialog target;

  private View leftView;
  private View rightView;

  public RentDialog_ViewBinding(final RentDialog target, View source) {
    this.target = target;

    View view;
    target.titleTx = Utils.findRequiredViewAsType(source, R.id.dialog_title_tx, "field 'titleTx'", TextView.class);
    target.contentTx = Utils.findRequiredViewAsType(source, R.id.dialog_content_tx, "field 'contentTx'", TextView.class);
    // The button is looked up once and then cast, because the same view serves as a field and as
    // the click target; the cast fails if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.left_btn, "field 'leftTx' and method 'leftListener'");
    target.leftTx = Utils.castView(view, R.id.left_btn, "field 'leftTx'", TextView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightTx' and method 'rightListener'");
    target.rightTx = Utils.castView(view, R.id.right_btn, "field 'rightTx'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightListener();
      }
    });
  }

  @Override
  public void unbind() {
    RentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTx = null;
    target.contentTx = null;
    target.leftTx = null;
    target.rightTx = null;

    // Clearing the listeners drops the anonymous classes' references to the dialog.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
