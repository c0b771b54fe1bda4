package com.mirelix.passenger.rent.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirelix.passenger.R;

public class RechargeBalanceActivity$$ViewBinder<T extends RechargeBalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_value, "field 'valueEdit' and method 'clickEdit'");
    target.valueEdit = finder.castView(view, R.id.edit_value, "field 'valueEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_10, "field 'btn10' and method 'click10'");
    target.btn10 = finder.castView(view, R.id.btn_10, "field 'btn10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click10();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_20, "field 'btn20' and method 'click20'");
    target.btn20 = finder.castView(view, R.id.btn_20, "field 'btn20'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click20();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_50, "field 'btn50' and method 'click50'");
    target.btn50 = finder.castView(view, R.id.btn_50, "field 'btn50'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click50();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_100, "field 'btn100' and method 'click100'");
    target.btn100 = finder.castView(view, R.id.btn_100, "field 'btn100'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click100();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sure_recharge, "field 'sureRecharge' and method 'clickRecharge'");
    target.sureRecharge = finder.castView(view, R.id.btn_sure_recharge, "field 'sureRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRecharge();
      }
    });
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
    view = finder.findRequiredView(source, R.id.agreement_txt, "method 'clickAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAgreement();
      }
    });
  }

  @Override public void unbind(T target) {
    target.valueEdit = null;
    target.btn10 = null;
    target.btn20 = null;
    target.btn50 = null;
    target.btn100 = null;
    target.sureRecharge = null;
    target.wxSelectImg = null;
    target.aliSelectImg = null;
  }
}
