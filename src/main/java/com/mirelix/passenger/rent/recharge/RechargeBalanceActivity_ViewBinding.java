/*
 * Connects RechargeBalanceActivity to its layout. The constructor looks up each required view,
 * stores the typed ones into the activity's fields, and attaches debounced click listeners that
 * forward to the activity's click methods. Every view with a listener is also kept in this
 * object's own fields so that unbind can detach the listener later. Bind after the layout is set
 * and unbind at most once. After unbind the activity's view fields are null.
 */
package com.mirelix.passenger.rent.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class RechargeBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it also serves as the flag that detects a
   * repeated unbind.
   */
  private RechargeBalanceActivity target;

  /**
   * These hold every view that got a click listener, kept only so unbind can remove the listeners.
   * The edit field and the buttons are referenced both here and in the activity's fields.
   */
  private View editValueView;
  private View btn10View;
  private View btn20View;
  private View btn50View;
  private View btn100View;
  private View btnSureRechargeView;
  private View weixinLayoutView;
  private View zhifubaoLayoutView;
  private View agreementTxtView;

  public RechargeBalanceActivity_ViewBinding(RechargeBalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can capture it; they call the activity through that
   * captured reference, not through this.target.
   */
  public RechargeBalanceActivity_ViewBinding(final RechargeBalanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with the description in its message, if the
    // id is missing. castView throws if the view has another type. Either way a layout change
    // fails at binding time, not at click time.
    view = Utils.findRequiredView(source, R.id.edit_value, "field 'valueEdit' and method 'clickEdit'");
    target.valueEdit = Utils.castView(view, R.id.edit_value, "field 'valueEdit'", EditText.class);
    editValueView = view;
    // DebouncingOnClickListener ignores a repeated click that arrives before it re-enables itself,
    // so a quick double tap calls clickEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEdit();
      }
    });
    // No amount is passed from here; each preset button only calls its own handler.
    view = Utils.findRequiredView(source, R.id.btn_10, "field 'btn10' and method 'click10'");
    target.btn10 = Utils.castView(view, R.id.btn_10, "field 'btn10'", Button.class);
    btn10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click10();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_20, "field 'btn20' and method 'click20'");
    target.btn20 = Utils.castView(view, R.id.btn_20, "field 'btn20'", Button.class);
    btn20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click20();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_50, "field 'btn50' and method 'click50'");
    target.btn50 = Utils.castView(view, R.id.btn_50, "field 'btn50'", Button.class);
    btn50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click50();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_100, "field 'btn100' and method 'click100'");
    target.btn100 = Utils.castView(view, R.id.btn_100, "field 'btn100'", Button.class);
    btn100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click100();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure_recharge, "field 'sureRecharge' and method 'clickRecharge'");
    target.sureRecharge = Utils.castView(view, R.id.btn_sure_recharge, "field 'sureRecharge'", Button.class);
    btnSureRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRecharge();
      }
    });
    // The two selection images are fields only, with no listener, so unbind nulls them but has
    // nothing to detach.
    view = Utils.findRequiredView(source, R.id.weixin_select_img, "field 'wxSelectImg'");
    target.wxSelectImg = Utils.castView(view, R.id.weixin_select_img, "field 'wxSelectImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zhifubao_select_img, "field 'aliSelectImg'");
    target.aliSelectImg = Utils.castView(view, R.id.zhifubao_select_img, "field 'aliSelectImg'", ImageView.class);
    // The two layouts and the agreement text are bound for clicks only; the activity gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.weixin_layout, "method 'clickWexin'");
    weixinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWexin();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifubao_layout, "method 'clickAli'");
    zhifubaoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAli();
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_txt, "method 'clickAgreement'");
    agreementTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAgreement();
      }
    });
  }

  @Override public void unbind() {
    RechargeBalanceActivity target = this.target;
    // A second call would otherwise hit the already-nulled view references below; checking target
    // stops it first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueEdit = null;
    target.btn10 = null;
    target.btn20 = null;
    target.btn50 = null;
    target.btn100 = null;
    target.sureRecharge = null;
    target.wxSelectImg = null;
    target.aliSelectImg = null;

    // Each listener is cleared before its reference is dropped, so the view no longer holds a
    // listener that captures the activity.
    editValueView.setOnClickListener(null);
    editValueView = null;
    btn10View.setOnClickListener(null);
    btn10View = null;
    btn20View.setOnClickListener(null);
    btn20View = null;
    btn50View.setOnClickListener(null);
    btn50View = null;
    btn100View.setOnClickListener(null);
    btn100View = null;
    btnSureRechargeView.setOnClickListener(null);
    btnSureRechargeView = null;
    weixinLayoutView.setOnClickListener(null);
    weixinLayoutView = null;
    zhifubaoLayoutView.setOnClickListener(null);
    zhifubaoLayoutView = null;
    agreementTxtView.setOnClickListener(null);
    agreementTxtView = null;
  }
}
