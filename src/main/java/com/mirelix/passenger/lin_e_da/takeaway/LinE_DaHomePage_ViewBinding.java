/*
 * ButterKnife binding for LinE_DaHomePage. It finds the registration ScrollView and attaches
 * debounced click listeners to four views, two of which both call jumpToRegisterLEd. Each
 * clickable view is kept in a field so unbind can detach its listener. unbind nulls everything and
 * throws if it is called a second time.
 */
package com.mirelix.passenger.lin_e_da.takeaway;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class LinE_DaHomePage_ViewBinding implements Unbinder {
  private LinE_DaHomePage target;

  private View view7f080242;

  private View view7f080206;

  private View view7f0802b4;

  private View view7f0802b3;

  public LinE_DaHomePage_ViewBinding(LinE_DaHomePage target) {
    // With no explicit root, views are looked up in the window's decor view, so setContentView
    // must run before binding, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public LinE_DaHomePage_ViewBinding(final LinE_DaHomePage target, View source) {
    this.target = target;

    View view;
    target.ledLayout = Utils.findRequiredViewAsType(source, R.id.led_register_layout, "field 'ledLayout'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.order_layout, "method 'JumpToNewOrder'");
    view7f080242 = view;
    // A DebouncingOnClickListener ignores a repeat click that arrives before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.JumpToNewOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_order_layout, "method 'JumpMineOrder'");
    view7f080206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.JumpMineOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_led, "method 'jumpToRegisterLEd'");
    view7f0802b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToRegisterLEd();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'jumpToRegisterLEd'");
    view7f0802b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToRegisterLEd();
      }
    });
  }

  @Override
  public void unbind() {
    LinE_DaHomePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at once instead of touching the views
    // again.
    this.target = null;

    target.ledLayout = null;

    // Removing the listeners stops the views from keeping references to target after unbinding.
    view7f080242.setOnClickListener(null);
    view7f080242 = null;
    view7f080206.setOnClickListener(null);
    view7f080206 = null;
    view7f0802b4.setOnClickListener(null);
    view7f0802b4 = null;
    view7f0802b3.setOnClickListener(null);
    view7f0802b3 = null;
  }
}
