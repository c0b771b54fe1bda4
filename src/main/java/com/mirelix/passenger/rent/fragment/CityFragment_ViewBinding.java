/*
 * Binds CityFragment to its inflated layout: it sets the cityList and finishFragment fields and
 * routes clicks on the close icon to finishSelectFragment. unbind undoes both, once.
 */
package com.mirelix.passenger.rent.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class CityFragment_ViewBinding implements Unbinder {
  private CityFragment target;

  private View view7f080158;

  @UiThread
  public CityFragment_ViewBinding(final CityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent or the view is of another type, naming the
    // field in the message.
    target.cityList = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'cityList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.finish_select_fragment, "field 'finishFragment' and method 'finishSelectFragment'");
    target.finishFragment = Utils.castView(view, R.id.finish_select_fragment, "field 'finishFragment'", ImageView.class);
    // Kept so unbind can detach the click listener.
    view7f080158 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishSelectFragment();
      }
    });
  }

  @Override
  public void unbind() {
    CityFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityList = null;
    target.finishFragment = null;

    view7f080158.setOnClickListener(null);
    view7f080158 = null;
  }
}
