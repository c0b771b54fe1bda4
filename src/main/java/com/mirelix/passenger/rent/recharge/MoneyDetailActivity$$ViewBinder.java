package com.mirelix.passenger.rent.recharge;

import android.view.View;

import butterknife.ButterKnife;

import com.mirelix.passenger.R;

/**
 * Binds only the list view. It throws if the layout has no detail_list, and unbind clears the
 * field.
 */
public class MoneyDetailActivity$$ViewBinder<T extends MoneyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_list, "field 'detailList'");
    target.detailList = finder.castView(view, R.id.detail_list, "field 'detailList'");
  }

  @Override public void unbind(T target) {
    target.detailList = null;
  }
}
