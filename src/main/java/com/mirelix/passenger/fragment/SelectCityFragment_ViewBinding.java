/*
 * ButterKnife binding for SelectCityFragment. The constructor looks up R.id.city_list in the given
 * view as a RecyclerView and stores it in cityList, failing if the view is absent. unbind clears
 * the field and throws if it is called a second time.
 */
package com.mirelix.passenger.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class SelectCityFragment_ViewBinding implements Unbinder {
  private SelectCityFragment target;

  public SelectCityFragment_ViewBinding(SelectCityFragment target, View source) {
    this.target = target;

    target.cityList = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'cityList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectCityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityList = null;
  }
}
