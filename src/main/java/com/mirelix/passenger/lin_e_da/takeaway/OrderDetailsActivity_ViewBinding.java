/*
 * ButterKnife binding for OrderDetailsActivity. It looks up nine views by id and casts each one to
 * its field's type, failing if any is absent. It also hooks a debounced click on R.id.btn_back to
 * backToTakeOrder. unbind nulls those fields, detaches the back listener and throws if it is
 * called a second time.
 */
package com.mirelix.passenger.lin_e_da.takeaway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  private View view7f080087;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // With no explicit root, views are looked up in the window's decor view, so setContentView
    // must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.scanImg = Utils.findRequiredViewAsType(source, R.id.scan_img, "field 'scanImg'", ImageView.class);
    target.titalMoney = Utils.findRequiredViewAsType(source, R.id.order_detail_money, "field 'titalMoney'", TextView.class);
    target.goodsFree = Utils.findRequiredViewAsType(source, R.id.details_goods_free, "field 'goodsFree'", TextView.class);
    target.deliFreel = Utils.findRequiredViewAsType(source, R.id.details_deli_free, "field 'deliFreel'", TextView.class);
    target.recAds = Utils.findRequiredViewAsType(source, R.id.details_rec_ads, "field 'recAds'", TextView.class);
    target.recName = Utils.findRequiredViewAsType(source, R.id.details_rec_name, "field 'recName'", TextView.class);
    target.recMobile = Utils.findRequiredViewAsType(source, R.id.details_rec_mobile, "field 'recMobile'", TextView.class);
    target.creatTime = Utils.findRequiredViewAsType(source, R.id.creat_order_time, "field 'creatTime'", TextView.class);
    target.takeTime = Utils.findRequiredViewAsType(source, R.id.take_order_time, "field 'takeTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backToTakeOrder'");
    view7f080087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToTakeOrder();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at once.
    this.target = null;

    target.scanImg = null;
    target.titalMoney = null;
    target.goodsFree = null;
    target.deliFreel = null;
    target.recAds = null;
    target.recName = null;
    target.recMobile = null;
    target.creatTime = null;
    target.takeTime = null;

    // Detaching the listener stops the back view from keeping a reference to target.
    view7f080087.setOnClickListener(null);
    view7f080087 = null;
  }
}
