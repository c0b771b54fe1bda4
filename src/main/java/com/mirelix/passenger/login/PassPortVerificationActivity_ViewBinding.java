/*
 * Connects a PassPortVerificationActivity to its layout through ButterKnife. Each required view is
 * found under the given root, cast, and stored in the activity's fields, and five views get
 * debounced click listeners that call the activity's handlers. unbind undoes this by nulling those
 * fields and detaching every listener. A binding can be cleared once: the first unbind nulls
 * target, and any later call throws.
 */
package com.mirelix.passenger.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class PassPortVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how unbind detects that it already
   * ran.
   */
  private PassPortVerificationActivity target;

  /**
   * These view references exist so unbind can still detach the listeners after the activity's own
   * fields are nulled.
   */
  private View passPortImgView;

  private View passportAuthView;

  private View birthdayView;

  private View sexView;

  /**
   * btn_back has no activity field, so this is the only handle left for removing its listener.
   */
  private View btnBackView;

  public PassPortVerificationActivity_ViewBinding(PassPortVerificationActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PassPortVerificationActivity_ViewBinding(final PassPortVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTx = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTx'", TextView.class);
    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.pass_home_layout, "field 'homeLayout'", LinearLayout.class);
    // A view that is both a field and a click target is found once as a plain View, with a
    // description naming both uses for any error message, then cast to its field type.
    view = Utils.findRequiredView(source, R.id.passport_img, "field 'passPortImg' and method 'onClickPassPort'");
    target.passPortImg = Utils.castView(view, R.id.passport_img, "field 'passPortImg'", ImageView.class);
    passPortImgView = view;
    // The debouncing listener keeps a fast double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPassPort();
      }
    });
    target.passPortEdit = Utils.findRequiredViewAsType(source, R.id.passport_edit, "field 'passPortEdit'", EditText.class);
    target.passNameEdit = Utils.findRequiredViewAsType(source, R.id.pass_port_name_edit, "field 'passNameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.passport_authentication_tx, "field 'passportAuthTx' and method 'passPortAuthentication'");
    target.passportAuthTx = Utils.castView(view, R.id.passport_authentication_tx, "field 'passportAuthTx'", TextView.class);
    passportAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passPortAuthentication();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_edit, "field 'birthday' and method 'showDataPicker'");
    target.birthday = Utils.castView(view, R.id.birthday_edit, "field 'birthday'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDataPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_edit, "field 'sexTx' and method 'setUserSex'");
    target.sexTx = Utils.castView(view, R.id.sex_edit, "field 'sexTx'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUserSex();
      }
    });
    // Bound only for its click, so the view is neither cast nor stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    PassPortVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTx = null;
    target.homeLayout = null;
    target.passPortImg = null;
    target.passPortEdit = null;
    target.passNameEdit = null;
    target.passportAuthTx = null;
    target.birthday = null;
    target.sexTx = null;

    // The activity's fields are already null, so these locally held views are what let the
    // listeners be removed.
    passPortImgView.setOnClickListener(null);
    passPortImgView = null;
    passportAuthView.setOnClickListener(null);
    passportAuthView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
