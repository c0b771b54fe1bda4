/*
 * Connects LogisticMoreActivity's three clickable layouts to its handler methods. The constructor
 * looks up each view by id, keeps it in a field and installs a debouncing listener that calls the
 * matching method. unbind clears all of these listeners and references in one pass.
 */
package com.mirelix.passenger.rent.logistic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class LogisticMoreActivity_ViewBinding implements Unbinder {
  private LogisticMoreActivity target;

  private View desRentView;
  private View applyReturnView;
  private View despositView;

  @UiThread
  public LogisticMoreActivity_ViewBinding(LogisticMoreActivity target) {
    // With only an activity given, the window's decor view serves as the root in which the ids are
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticMoreActivity_ViewBinding(final LogisticMoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; the string names the bound
    // method for that failure's message.
    view = Utils.findRequiredView(source, R.id.layout_des_rent, "method 'desRentLayout'");
    desRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.desRentLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_apply_rentrun, "method 'applyReturnLayout'");
    applyReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyReturnLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_desposit, "method 'despositLayout'");
    despositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.despositLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    desRentView.setOnClickListener(null);
    desRentView = null;
    applyReturnView.setOnClickListener(null);
    applyReturnView = null;
    despositView.setOnClickListener(null);
    despositView = null;
  }
}
