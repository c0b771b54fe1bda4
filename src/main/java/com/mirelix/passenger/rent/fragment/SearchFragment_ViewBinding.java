/*
 * Connects a SearchFragment to its layout. The constructor finds each view by id, assigns it to
 * the fragment's fields, and routes clicks on the search button and the clear image to
 * searchListClick and cleanInputClick. It keeps those two views so unbind can remove their
 * listeners after clearing the fragment's fields, and unbind throws if it is called a second time.
 */
package com.mirelix.passenger.rent.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View searchBtnView;

  private View clearImgView;

  /**
   * A missing id or a wrong view type throws here, so a broken layout shows up when the fragment
   * is bound, not later.
   */
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_list_tx, "field 'searchBtn' and method 'searchListClick'");
    target.searchBtn = Utils.castView(view, R.id.search_list_tx, "field 'searchBtn'", TextView.class);
    searchBtnView = view;
    // Debouncing ignores a repeat click until the first has been handled, so one fast double tap
    // starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_input_tx, "field 'clearImg' and method 'cleanInputClick'");
    target.clearImg = Utils.castView(view, R.id.clean_input_tx, "field 'clearImg'", ImageView.class);
    clearImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanInputClick();
      }
    });
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchListView'", RecyclerView.class);
    target.inputCarNumber = Utils.findRequiredViewAsType(source, R.id.input_car_numbers, "field 'inputCarNumber'", EditText.class);
    target.exampleBg = Utils.findRequiredViewAsType(source, R.id.example_bg, "field 'exampleBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets a second call detect that the bindings were already
    // cleared.
    this.target = null;

    target.searchBtn = null;
    target.clearImg = null;
    target.searchListView = null;
    target.inputCarNumber = null;
    target.exampleBg = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    clearImgView.setOnClickListener(null);
    clearImgView = null;
  }
}
