package com.mirelix.passenger.rent.recharge;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.passenger.R;

public class RechargeDepositActivity$$ViewBinder<T extends RechargeDepositActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weixin_select_img, "field 'wxSelectImg'");
    target.wxSelectImg = finder.castView(view, R.id.weixin_select_img, "field 'wxSelectImg'");
    view = finder.findRequiredView(source, R.id.zhifubao_select_img, "field 'aliSelectImg'");
    target.aliSelectImg = finder.castView(view, R.id.zhifubao_select_img, "field 'aliSelectImg'");
    view = finder.findRequiredView(source, R.id.weixin_layout, "method 'clickWexin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWexin();
      }
    });
    view = finder.findRequiredView(source, R.id.zhifubao_layout, "method 'clickAli'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAli();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sure_recharge, "method 'clickRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRecharge();
      }
    });
  }

  @Override public void unbind(T target) {
    target.wxSelectImg = null;
    target.aliSelectImg = null;
  }
}
