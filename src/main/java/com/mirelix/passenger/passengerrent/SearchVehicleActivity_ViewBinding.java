/*
 * Connects SearchVehicleActivity's input field and result list to their views, and routes the
 * back, search and clear taps to OnClickFinishPage, OnSearchList and OnCleanSearchList. Each
 * required view is looked up by id under the source view. The three clickable views are kept so
 * unbind can remove their debouncing listeners.
 */
package com.mirelix.passenger.passengerrent;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class SearchVehicleActivity_ViewBinding implements Unbinder {
  private SearchVehicleActivity target;

  private View btnBackView;
  private View searchListTxView;
  private View cleanInputTxView;

  /**
   * Binds against the activity's decor view, which covers its whole content.
   */
  public SearchVehicleActivity_ViewBinding(SearchVehicleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchVehicleActivity_ViewBinding(final SearchVehicleActivity target, View source) {
    this.target = target;

    View view;
    target.inputTx = Utils.findRequiredViewAsType(source, R.id.input_car_number, "field 'inputTx'", EditText.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClickFinishPage'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFinishPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_list_tx, "method 'OnSearchList'");
    searchListTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSearchList();
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_input_tx, "method 'OnCleanSearchList'");
    cleanInputTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCleanSearchList();
      }
    });
  }

  @Override
  public void unbind() {
    SearchVehicleActivity target = this.target;
    // unbind may run only once; after that target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputTx = null;
    target.searchList = null;

    // Detaching the listeners drops the references they hold to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    searchListTxView.setOnClickListener(null);
    searchListTxView = null;
    cleanInputTxView.setOnClickListener(null);
    cleanInputTxView = null;
  }
}
