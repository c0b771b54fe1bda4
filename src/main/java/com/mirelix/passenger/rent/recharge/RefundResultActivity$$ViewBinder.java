package com.mirelix.passenger.rent.recharge;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.passenger.R;

public class RefundResultActivity$$ViewBinder<T extends RefundResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refund_value_txt, "field 'refundValueText'");
    target.refundValueText = finder.castView(view, R.id.refund_value_txt, "field 'refundValueText'");
    view = finder.findRequiredView(source, R.id.sure_btn, "method 'clickSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSure();
      }
    });
    view = finder.findRequiredView(source, R.id.scan_detail_txt, "method 'clickScanDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickScanDetail();
      }
    });
  }

  @Override public void unbind(T target) {
    target.refundValueText = null;
  }
}
