/*
 * Fills LogisticPayDepositActivity's five view fields from its layout and sets them back to null
 * on unbind.
 */
package com.mirelix.passenger.rent.logistic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class LogisticPayDepositActivity_ViewBinding implements Unbinder {
  private LogisticPayDepositActivity target;

  @UiThread
  public LogisticPayDepositActivity_ViewBinding(LogisticPayDepositActivity target) {
    // An activity is bound against its window's decor view, which contains the content view set in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticPayDepositActivity_ViewBinding(LogisticPayDepositActivity target, View source) {
    this.target = target;

    // line is a plain View, so no type check is needed; the other four use findRequiredViewAsType,
    // which also checks each view's class.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.despotistDesTx = Utils.findRequiredViewAsType(source, R.id.desposit_des_tx, "field 'despotistDesTx'", TextView.class);
    target.despositNumber = Utils.findRequiredViewAsType(source, R.id.desposit_number_tx, "field 'despositNumber'", TextView.class);
    target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
    target.despositPayTx = Utils.findRequiredViewAsType(source, R.id.desposit_pay_tx, "field 'despositPayTx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the views can still be nulled on it
    // while a second call throws.
    LogisticPayDepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.despotistDesTx = null;
    target.despositNumber = null;
    target.arrowImg = null;
    target.despositPayTx = null;
  }
}
