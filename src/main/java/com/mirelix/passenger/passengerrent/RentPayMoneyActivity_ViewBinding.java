/*
 * Wires RentPayMoneyActivity to its layout for Butter Knife. The constructor finds each view by id
 * under source, writes it into the matching activity field, and for five clickable views installs
 * a DebouncingOnClickListener that calls the activity's handler. Those five views are kept in
 * fields here so unbind can detach their listeners. unbind clears everything the constructor set
 * and works once, since a second call finds target null and throws.
 */
package com.mirelix.passenger.passengerrent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class RentPayMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, and later calls use that to detect a
   * repeat.
   */
  private RentPayMoneyActivity target;

  private View confirmPayView;
  private View rentPriceView;
  private View payInsuranceView;
  private View insuranceView;
  private View priceRuleView;

  /**
   * Searches from the window's decor view, so any view in the activity's content can be found.
   */
  public RentPayMoneyActivity_ViewBinding(RentPayMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RentPayMoneyActivity_ViewBinding(final RentPayMoneyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field when the id is absent or the
    // view has another type, so a layout mismatch fails at bind time.
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money_txt, "field 'totalMoney'", TextView.class);
    target.realPayTime = Utils.findRequiredViewAsType(source, R.id.real_time, "field 'realPayTime'", TextView.class);
    target.popParent = Utils.findRequiredViewAsType(source, R.id.activity_rent_pay_money, "field 'popParent'", LinearLayout.class);
    target.rentMoneyTx = Utils.findRequiredViewAsType(source, R.id.rent_money_tx, "field 'rentMoneyTx'", TextView.class);
    target.rentParkTx = Utils.findRequiredViewAsType(source, R.id.rent_park_tx, "field 'rentParkTx'", TextView.class);
    target.rent_number = Utils.findRequiredViewAsType(source, R.id.rent_plant_number, "field 'rent_number'", TextView.class);
    target.totalMoneys = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoneys'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_pay_msg, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.payCardLayout = Utils.findRequiredViewAsType(source, R.id.pay_card_layout, "field 'payCardLayout'", RelativeLayout.class);
    target.payCardName = Utils.findRequiredViewAsType(source, R.id.pay_card_name, "field 'payCardName'", TextView.class);
    target.cardValue = Utils.findRequiredViewAsType(source, R.id.card_value_money, "field 'cardValue'", TextView.class);
    // Each click view passes through the local view so it can be kept in its own field for unbind.
    view = Utils.findRequiredView(source, R.id.confirm_pay_btn, "method 'clickConfirmPay'");
    confirmPayView = view;
    // The debouncing listener drops a click that comes right after another debounced click, then
    // forwards to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirmPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.rent_price_layout, "method 'rentPriceClick'");
    rentPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rentPriceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_insurance_img, "method 'payInsuranceImg'");
    payInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payInsuranceImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.insurance_img, "method 'callCLick'");
    insuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callCLick();
      }
    });
    view = Utils.findRequiredView(source, R.id.price_rule, "method 'onClickPriveRule'");
    priceRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPriveRule();
      }
    });
  }

  @Override
  public void unbind() {
    RentPayMoneyActivity target = this.target;
    // Calling unbind a second time ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.totalMoney = null;
    target.realPayTime = null;
    target.popParent = null;
    target.rentMoneyTx = null;
    target.rentParkTx = null;
    target.rent_number = null;
    target.totalMoneys = null;
    target.refreshLayout = null;
    target.payCardLayout = null;
    target.payCardName = null;
    target.cardValue = null;

    // Removing listeners detaches the anonymous classes, which hold target, from the views.
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
    rentPriceView.setOnClickListener(null);
    rentPriceView = null;
    payInsuranceView.setOnClickListener(null);
    payInsuranceView = null;
    insuranceView.setOnClickListener(null);
    insuranceView = null;
    priceRuleView.setOnClickListener(null);
    priceRuleView = null;
  }
}
