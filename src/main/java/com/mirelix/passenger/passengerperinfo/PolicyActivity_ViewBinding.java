/*
 * Wires PolicyActivity's view fields and three click handlers to a layout's views, and undoes that
 * wiring on unbind. The constructor looks up sixteen views by id and assigns them to the
 * activity's fields. It then finds three rule layouts and gives each a debouncing click listener
 * that calls clickRule01, clickRule02 or clickRule03. It keeps the activity and the three clicked
 * views so that unbind can null the fields and detach the listeners. unbind can succeed once;
 * after that the binding holds nothing.
 */
package com.mirelix.passenger.passengerperinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class PolicyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that is how a second unbind
   * is detected.
   */
  private PolicyActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the next two fields serve the
   * same purpose for the other rule layouts.
   */
  private View view7f0802f2;

  private View view7f0802f3;

  private View view7f0802f4;

  public PolicyActivity_ViewBinding(PolicyActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PolicyActivity_ViewBinding(final PolicyActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing from source or the view is not of
    // the given class; the quoted text names the field in that error.
    target.ruleDetail01 = Utils.findRequiredViewAsType(source, R.id.rule_detail_01, "field 'ruleDetail01'", TextView.class);
    target.ruleDetail02 = Utils.findRequiredViewAsType(source, R.id.rule_detail_02, "field 'ruleDetail02'", TextView.class);
    target.ruleDetail03 = Utils.findRequiredViewAsType(source, R.id.rule_detail_03, "field 'ruleDetail03'", TextView.class);
    target.arrowImg01 = Utils.findRequiredViewAsType(source, R.id.arrow_img_01, "field 'arrowImg01'", ImageView.class);
    target.arrowImg02 = Utils.findRequiredViewAsType(source, R.id.arrow_img_02, "field 'arrowImg02'", ImageView.class);
    target.arrowImg03 = Utils.findRequiredViewAsType(source, R.id.arrow_img_03, "field 'arrowImg03'", ImageView.class);
    target.policyName = Utils.findRequiredViewAsType(source, R.id.policy_name, "field 'policyName'", TextView.class);
    target.policyOrderNum = Utils.findRequiredViewAsType(source, R.id.policy_order_num, "field 'policyOrderNum'", TextView.class);
    target.policyOrderNum01 = Utils.findRequiredViewAsType(source, R.id.policy_order_num_01, "field 'policyOrderNum01'", TextView.class);
    target.policyHolderName = Utils.findRequiredViewAsType(source, R.id.policy_holder_name, "field 'policyHolderName'", TextView.class);
    target.policyShareName = Utils.findRequiredViewAsType(source, R.id.policy_share_name, "field 'policyShareName'", TextView.class);
    target.orderNun = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNun'", TextView.class);
    target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.policyStatusImg = Utils.findRequiredViewAsType(source, R.id.policy_status_img, "field 'policyStatusImg'", ImageView.class);
    // The rule layouts are only clicked and are not stored on the activity, so each one is kept in
    // this binding's own field for unbind.
    view = Utils.findRequiredView(source, R.id.rule_layout_01, "method 'clickRule01'");
    view7f0802f2 = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // runs, so repeated taps in one frame call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRule01();
      }
    });
    view = Utils.findRequiredView(source, R.id.rule_layout_02, "method 'clickRule02'");
    view7f0802f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRule02();
      }
    });
    view = Utils.findRequiredView(source, R.id.rule_layout_03, "method 'clickRule03'");
    view7f0802f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRule03();
      }
    });
  }

  @Override
  public void unbind() {
    PolicyActivity target = this.target;
    // A second unbind throws here instead of running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above fails on any later call.
    this.target = null;

    target.ruleDetail01 = null;
    target.ruleDetail02 = null;
    target.ruleDetail03 = null;
    target.arrowImg01 = null;
    target.arrowImg02 = null;
    target.arrowImg03 = null;
    target.policyName = null;
    target.policyOrderNum = null;
    target.policyOrderNum01 = null;
    target.policyHolderName = null;
    target.policyShareName = null;
    target.orderNun = null;
    target.orderMoney = null;
    target.startTime = null;
    target.endTime = null;
    target.policyStatusImg = null;

    // Removing the listener drops the view's hold on the anonymous listener, which references the
    // activity.
    view7f0802f2.setOnClickListener(null);
    view7f0802f2 = null;
    view7f0802f3.setOnClickListener(null);
    view7f0802f3 = null;
    view7f0802f4.setOnClickListener(null);
    view7f0802f4 = null;
  }
}
