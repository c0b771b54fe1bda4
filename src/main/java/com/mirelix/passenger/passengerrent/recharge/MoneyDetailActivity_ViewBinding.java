/*
 * Connects MoneyDetailActivity's detailList field to the detail_list view found under a source
 * view, which by default is the activity window's decor view. unbind clears that field and the
 * stored target. A second unbind throws IllegalStateException.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class MoneyDetailActivity_ViewBinding implements Unbinder {
  private MoneyDetailActivity target;

  public MoneyDetailActivity_ViewBinding(MoneyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoneyDetailActivity_ViewBinding(MoneyDetailActivity target, View source) {
    this.target = target;

    target.detailList = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'detailList'", ListView.class);
  }

  @Override
  public void unbind() {
    MoneyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailList = null;
  }
}
