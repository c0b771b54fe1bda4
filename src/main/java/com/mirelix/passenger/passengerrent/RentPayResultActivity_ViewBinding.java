/*
 * Connects RentPayResultActivity's annotated fields and click handlers to views in a layout. The
 * constructor finds each required view by id, casts it into the activity's field, and sets a
 * debouncing click listener that forwards to clickShare, clickConfirm or clickMore. It keeps the
 * clickable views so that unbind can detach their listeners and null every field it set.
 */
package com.mirelix.passenger.passengerrent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.mirelix.passenger.R;

public class RentPayResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RentPayResultActivity target;

  private View shareBtnView;
  private View confirmBtnView;
  private View moreTxtView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity content.
   */
  public RentPayResultActivity_ViewBinding(RentPayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RentPayResultActivity_ViewBinding(final RentPayResultActivity target, View source) {
    this.target = target;

    View view;
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money_txt, "field 'totalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'share' and method 'clickShare'");
    target.share = Utils.castView(view, R.id.share_btn, "field 'share'", ImageView.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirm' and method 'clickConfirm'");
    target.confirm = Utils.castView(view, R.id.confirm_btn, "field 'confirm'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    target.evaluateMsg = Utils.findRequiredViewAsType(source, R.id.evlauate_msg, "field 'evaluateMsg'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_state, "field 'ratingBar'", XLHRatingBar.class);
    target.evaluatetx = Utils.findRequiredViewAsType(source, R.id.evlauate_text, "field 'evaluatetx'", EditText.class);
    // more_txt has no field, only a handler; the clicked view p0 is passed on so the popup anchors
    // beneath it.
    view = Utils.findRequiredView(source, R.id.more_txt, "method 'clickMore'");
    moreTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RentPayResultActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalMoney = null;
    target.share = null;
    target.confirm = null;
    target.evaluateMsg = null;
    target.ratingBar = null;
    target.evaluatetx = null;

    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    moreTxtView.setOnClickListener(null);
    moreTxtView = null;
  }
}
