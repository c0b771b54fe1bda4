/*
 * Connects a ReamNameAuthenticationActivity to its layout. Required views are found under the root
 * and stored in the activity's fields, and three views get debounced click listeners that call the
 * activity's handlers. unbind nulls the fields and detaches the listeners, and it throws if called
 * a second time.
 */
package com.mirelix.passenger.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class ReamNameAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private ReamNameAuthenticationActivity target;

  /**
   * Held so unbind can remove listeners. btn_back and passport_verification_tx have no activity
   * field, so these are their only references.
   */
  private View authenticationView;

  private View btnBackView;

  private View passportVerificationView;

  public ReamNameAuthenticationActivity_ViewBinding(ReamNameAuthenticationActivity target) {
    // Searches from the decor view, which requires the content view to be set first; a missing
    // required id throws.
    this(target, target.getWindow().getDecorView());
  }

  public ReamNameAuthenticationActivity_ViewBinding(ReamNameAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTx = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTx'", TextView.class);
    // Looked up once and then cast, since this view is both a field and the trigger for
    // authenticationNow.
    view = Utils.findRequiredView(source, R.id.authentication_tx, "field 'immediaAuthentication' and method 'authenticationNow'");
    target.immediaAuthentication = Utils.castView(view, R.id.authentication_tx, "field 'immediaAuthentication'", TextView.class);
    authenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authenticationNow();
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'editName'", EditText.class);
    target.editInCard = Utils.findRequiredViewAsType(source, R.id.idCard_edit, "field 'editInCard'", EditText.class);
    target.errormsgTx = Utils.findRequiredViewAsType(source, R.id.error_msg_tx, "field 'errormsgTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // Only the click is bound here; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.passport_verification_tx, "method 'jumpToPassportVerificationPage'");
    passportVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToPassportVerificationPage();
      }
    });
  }

  @Override
  public void unbind() {
    ReamNameAuthenticationActivity target = this.target;
    // Guards against a double unbind, which would otherwise dereference the view references that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTx = null;
    target.immediaAuthentication = null;
    target.editName = null;
    target.editInCard = null;
    target.errormsgTx = null;

    authenticationView.setOnClickListener(null);
    authenticationView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    passportVerificationView.setOnClickListener(null);
    passportVerificationView = null;
  }
}
