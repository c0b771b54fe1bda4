/*
 * Binds LogisticControlFragment's four view fields to its inflated layout and routes clicks on the
 * start, end and seat views to OpenCar, turnoff and openSeat. Each clickable view is also kept in
 * its own field so unbind can detach the listener. The root layout is only looked up, with no
 * listener. unbind clears the fields and listeners and may run only once.
 */
package com.mirelix.passenger.rent.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class LogisticControlFragment_ViewBinding implements Unbinder {
  private LogisticControlFragment target;

  private View view7f08023d;

  private View view7f080135;

  private View view7f08023f;

  @UiThread
  public LogisticControlFragment_ViewBinding(final LogisticControlFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.open_close_tx, "field 'openTx' and method 'OpenCar'");
    // castView throws if the view is not a TextView, naming the field in the message.
    target.openTx = Utils.castView(view, R.id.open_close_tx, "field 'openTx'", TextView.class);
    view7f08023d = view;
    // Debouncing drops a second tap that comes right after the first, so one press sends one
    // command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.drop_off_tx, "field 'dropOffTx' and method 'turnoff'");
    target.dropOffTx = Utils.castView(view, R.id.drop_off_tx, "field 'dropOffTx'", TextView.class);
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnoff();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_seat_layout, "field 'openSeatLayout' and method 'openSeat'");
    target.openSeatLayout = Utils.castView(view, R.id.open_seat_layout, "field 'openSeatLayout'", ImageView.class);
    view7f08023f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSeat();
      }
    });
    // Only type-checked and assigned; no click is wired to the root layout.
    target.roomLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'roomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogisticControlFragment target = this.target;
    // A second call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openTx = null;
    target.dropOffTx = null;
    target.openSeatLayout = null;
    target.roomLayout = null;

    // Listeners are removed before the fields are dropped, so a later tap no longer reaches the
    // fragment.
    view7f08023d.setOnClickListener(null);
    view7f08023d = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
    view7f08023f.setOnClickListener(null);
    view7f08023f = null;
  }
}
