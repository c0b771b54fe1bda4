/*
 * Looks up the three price text views of a RentalPriceActivity in its window and stores them in
 * its fields, with no click handlers. unbind nulls the fields and throws on a second call because
 * target is already cleared.
 */
package com.mirelix.passenger.rent;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class RentalPriceActivity_ViewBinding implements Unbinder {
  private RentalPriceActivity target;

  public RentalPriceActivity_ViewBinding(RentalPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RentalPriceActivity_ViewBinding(RentalPriceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not a TextView.
    target.minTx = Utils.findRequiredViewAsType(source, R.id.min_money, "field 'minTx'", TextView.class);
    target.hourTx = Utils.findRequiredViewAsType(source, R.id.hour_money, "field 'hourTx'", TextView.class);
    target.dayMoney = Utils.findRequiredViewAsType(source, R.id.day_money, "field 'dayMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    RentalPriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.minTx = null;
    target.hourTx = null;
    target.dayMoney = null;
  }
}
