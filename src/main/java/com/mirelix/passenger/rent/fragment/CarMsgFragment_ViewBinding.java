/*
 * Connects CarMsgFragment's annotated fields and four click handlers to the views of an inflated
 * layout, and can later undo that. The constructor finds each view by id inside the given root and
 * stores it in the fragment. It attaches a debouncing click listener to the insurance image, the
 * parking tip row, the price row and the find-car image, each forwarding to the matching handler.
 * It keeps references to those four clickable views so unbind can remove their listeners after
 * clearing the fragment's fields; unbind may run only once.
 */
package com.mirelix.passenger.rent.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class CarMsgFragment_ViewBinding implements Unbinder {
  private CarMsgFragment target;

  /**
   * Clickable views kept so unbind can remove their listeners. The fragment also holds these in
   * its fields, except for the find-car image.
   */
  private View stateImgView;

  private View tipLayoutView;

  private View priceLayoutView;

  private View findCarImgView;

  @UiThread
  public CarMsgFragment_ViewBinding(final CarMsgFragment target, View source) {
    this.target = target;

    View view;
    target.carRentWayTx = Utils.findRequiredViewAsType(source, R.id.car_rent_way_tx, "field 'carRentWayTx'", TextView.class);
    target.plantNumber = Utils.findRequiredViewAsType(source, R.id.car_plant_number, "field 'plantNumber'", TextView.class);
    target.socTx = Utils.findRequiredViewAsType(source, R.id.soc_tx, "field 'socTx'", TextView.class);
    // A view that is both a field and a click target is found once with findRequiredView, then
    // cast to the field's type.
    view = Utils.findRequiredView(source, R.id.insurance_state, "field 'stateImg' and method 'insuranceState'");
    target.stateImg = Utils.castView(view, R.id.insurance_state, "field 'stateImg'", ImageView.class);
    stateImgView = view;
    // The debouncing listener ignores clicks that arrive right after an earlier one, so a quick
    // double tap triggers a handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insuranceState();
      }
    });
    target.socImg = Utils.findRequiredViewAsType(source, R.id.soc_img, "field 'socImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.return_park_tip_layout, "field 'tipLayout' and method 'kumpToParkListPage'");
    target.tipLayout = Utils.castView(view, R.id.return_park_tip_layout, "field 'tipLayout'", RelativeLayout.class);
    tipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kumpToParkListPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.rent_price_layout, "field 'priceLayout' and method 'jumpTpRentPriceLayout'");
    target.priceLayout = Utils.castView(view, R.id.rent_price_layout, "field 'priceLayout'", LinearLayout.class);
    priceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpTpRentPriceLayout();
      }
    });
    // The find-car image has a click handler but no field, so it is only looked up and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.find_car_img, "method 'findCarImgClick'");
    findCarImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findCarImgClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMsgFragment target = this.target;
    // Calling unbind a second time finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carRentWayTx = null;
    target.plantNumber = null;
    target.socTx = null;
    target.stateImg = null;
    target.socImg = null;
    target.tipLayout = null;
    target.priceLayout = null;

    // Removing the listeners drops their references to the fragment, so these views no longer call
    // into it after unbinding.
    stateImgView.setOnClickListener(null);
    stateImgView = null;
    tipLayoutView.setOnClickListener(null);
    tipLayoutView = null;
    priceLayoutView.setOnClickListener(null);
    priceLayoutView = null;
    findCarImgView.setOnClickListener(null);
    findCarImgView = null;
  }
}
