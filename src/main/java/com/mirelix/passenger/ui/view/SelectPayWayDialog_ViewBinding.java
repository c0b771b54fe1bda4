/*
 * Connects the dialog's annotated fields and click methods to views in its inflated layout, and
 * undoes that in unbind. The constructor looks up each id under source. A missing view or a wrong
 * type makes ButterKnife throw. Both rows get debounced click listeners that call the dialog's
 * handlers.
 */
package com.mirelix.passenger.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class SelectPayWayDialog_ViewBinding implements Unbinder {
  private SelectPayWayDialog target;

  private View weichatWayView;

  private View zfbWayView;

  @UiThread
  public SelectPayWayDialog_ViewBinding(SelectPayWayDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.weichat_way, "field 'weichatWay' and method 'selectWChayWay'");
    target.weichatWay = Utils.castView(view, R.id.weichat_way, "field 'weichatWay'", LinearLayout.class);
    // Kept so unbind can detach the listener.
    weichatWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWChayWay();
      }
    });
    view = Utils.findRequiredView(source, R.id.zfb_way, "field 'zfbWay' and method 'selectZfbWay'");
    target.zfbWay = Utils.castView(view, R.id.zfb_way, "field 'zfbWay'", LinearLayout.class);
    zfbWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectZfbWay();
      }
    });
    // The indicator images are looked up and type-checked in one call because they have no click
    // handler.
    target.selectZfbWay = Utils.findRequiredViewAsType(source, R.id.select_zfb_way, "field 'selectZfbWay'", ImageView.class);
    target.selectwChatWay = Utils.findRequiredViewAsType(source, R.id.select_weichat_way, "field 'selectwChatWay'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectPayWayDialog target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weichatWay = null;
    target.zfbWay = null;
    target.selectZfbWay = null;
    target.selectwChatWay = null;

    // Removing the listeners stops taps from reaching the dialog after unbind.
    weichatWayView.setOnClickListener(null);
    weichatWayView = null;
    zfbWayView.setOnClickListener(null);
    zfbWayView = null;
  }
}
