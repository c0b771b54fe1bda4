/*
 * Wires a MoneyDetailActivity to its inflated layout and later releases it. Either constructor
 * stores the target and fills detailList. unbind must be called once, after binding.
 */
package com.mirelix.passenger.rent.recharge;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

/**
 * Binds only the list view. It throws if the layout has no detail_list, and unbind clears the
 * field.
 */
public class MoneyDetailActivity_ViewBinding implements Unbinder {
  private MoneyDetailActivity target;

  public MoneyDetailActivity_ViewBinding(MoneyDetailActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity, or the
    // lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public MoneyDetailActivity_ViewBinding(MoneyDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.detail_list, "field 'detailList'");
    target.detailList = Utils.castView(view, R.id.detail_list, "field 'detailList'", ListView.class);
  }

  @Override public void unbind() {
    MoneyDetailActivity target = this.target;
    // Nulling target on the first call makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailList = null;
  }
}
