/*
 * Binds ApplicationDrawBackActivity's two EditTexts and its submit TextView from a view tree, and
 * routes clicks on the submit view to onApplicationDrawBackTx through a debouncing listener. The
 * one-argument constructor uses the activity window's decor view as the source. unbind clears the
 * fields and the listener, and a second call throws IllegalStateException.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class ApplicationDrawBackActivity_ViewBinding implements Unbinder {
  private ApplicationDrawBackActivity target;

  private View applicatTxView;

  public ApplicationDrawBackActivity_ViewBinding(ApplicationDrawBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplicationDrawBackActivity_ViewBinding(final ApplicationDrawBackActivity target,
      View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", EditText.class);
    // findRequiredView throws when the id is missing from the source, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.applicat_drawback_tx, "field 'applicatTx' and method 'onApplicationDrawBackTx'");
    target.applicatTx = Utils.castView(view, R.id.applicat_drawback_tx, "field 'applicatTx'", TextView.class);
    // Kept so that unbind can remove the click listener after the activity field is nulled.
    applicatTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplicationDrawBackTx();
      }
    });
  }

  @Override
  public void unbind() {
    ApplicationDrawBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.accountEdit = null;
    target.applicatTx = null;

    applicatTxView.setOnClickListener(null);
    applicatTxView = null;
  }
}
