/*
 * Binds only the back button of UserRulesActivity, routing its debounced click to clickBack.
 * unbind detaches that listener once; a second unbind throws.
 */
package com.mirelix.passenger.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class UserRulesActivity_ViewBinding implements Unbinder {
  private UserRulesActivity target;

  /**
   * The only bound view; no activity field is set, so unbind just clears this listener.
   */
  private View btnBackView;

  public UserRulesActivity_ViewBinding(UserRulesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserRulesActivity_ViewBinding(final UserRulesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    UserRulesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With no activity fields to null, clearing the target is all that comes before the listener
    // removal.
    this.target = null;


    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
