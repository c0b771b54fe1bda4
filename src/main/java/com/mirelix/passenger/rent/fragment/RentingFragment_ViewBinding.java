/*
 * Connects a RentingFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and wires three clickable views to the fragment's
 * closeOrOpenCar, openSeatImg and dropOffFunction methods. The binding keeps its own references to
 * those three views so that unbind can detach their listeners after nulling the fragment's fields.
 * unbind may run only once per binding.
 */
package com.mirelix.passenger.rent.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class RentingFragment_ViewBinding implements Unbinder {
  private RentingFragment target;

  /**
   * Held only so unbind can remove the click listener; the same view is also stored in
   * target.openClose_Tx.
   */
  private View openCloseView;

  private View openSeatView;

  private View dropOffView;

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong type, so a layout
   * missing any of these ids fails here rather than leaving a null field to fail later.
   */
  public RentingFragment_ViewBinding(final RentingFragment target, View source) {
    this.target = target;

    target.socTx = Utils.findRequiredViewAsType(source, R.id.soc_tx, "field 'socTx'", TextView.class);
    target.plantNumber = Utils.findRequiredViewAsType(source, R.id.car_plant_number, "field 'plantNumber'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.open_close_tx, "field 'openClose_Tx' and method 'closeOrOpenCar'");
    target.openClose_Tx = Utils.castView(view, R.id.open_close_tx, "field 'openClose_Tx'", TextView.class);
    openCloseView = view;
    // The debouncing listener ignores repeat clicks until the first one has been handled on the
    // main thread, so a fast double tap calls closeOrOpenCar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeOrOpenCar();
      }
    });
    target.moneyTx = Utils.findRequiredViewAsType(source, R.id.money_tx, "field 'moneyTx'", TextView.class);
    target.hourTx = Utils.findRequiredViewAsType(source, R.id.hour_tx, "field 'hourTx'", TextView.class);
    target.hourTx_s = Utils.findRequiredViewAsType(source, R.id.hour_tx_s, "field 'hourTx_s'", TextView.class);
    target.minTx = Utils.findRequiredViewAsType(source, R.id.min_tx, "field 'minTx'", TextView.class);
    target.minTx_s = Utils.findRequiredViewAsType(source, R.id.min_tx_s, "field 'minTx_s'", TextView.class);
    target.noticeImg = Utils.findRequiredViewAsType(source, R.id.notice_img, "field 'noticeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.open_seat_img, "field 'openSeat' and method 'openSeatImg'");
    target.openSeat = Utils.castView(view, R.id.open_seat_img, "field 'openSeat'", ImageView.class);
    openSeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSeatImg();
      }
    });
    // The drop-off view only gets a listener; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.drop_off_tx, "method 'dropOffFunction'");
    dropOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dropOffFunction();
      }
    });
  }

  @Override
  public void unbind() {
    RentingFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.socTx = null;
    target.plantNumber = null;
    target.openClose_Tx = null;
    target.moneyTx = null;
    target.hourTx = null;
    target.hourTx_s = null;
    target.minTx = null;
    target.minTx_s = null;
    target.noticeImg = null;
    target.openSeat = null;

    openCloseView.setOnClickListener(null);
    openCloseView = null;
    openSeatView.setOnClickListener(null);
    openSeatView = null;
    dropOffView.setOnClickListener(null);
    dropOffView = null;
  }
}
