/*
 * Connects BuyCardActivity's annotated view fields and click methods to the views in its layout,
 * which ButterKnife.bind sets up. The constructor looks up each view by id, fails if one is
 * missing, and wires the pay button and the pay-way row to clickPayCard and selectPayWayLayout.
 * unbind undoes all of this, and only once.
 */
package com.mirelix.passenger.rent.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class BuyCardActivity_ViewBinding implements Unbinder {
	private BuyCardActivity target;

	private View payCardView;
	private View payWayLayoutView;

	public BuyCardActivity_ViewBinding(BuyCardActivity target) {
		// Uses the window's decor view as the lookup root, so the content view must be set before
		// binding; onCreate calls setContentView first.
		this(target, target.getWindow().getDecorView());
	}

	public BuyCardActivity_ViewBinding(final BuyCardActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the id is absent or the view is not of the given
		// class; the quoted text names the field in that error.
		target.carUseTime =  Utils.findRequiredViewAsType(source, R.id.card_use_time, "field 'carUseTime'", TextView.class);
		target.carUseMsgTx = Utils.findRequiredViewAsType(source, R.id.card_user_msg_tx, "field 'carUseMsgTx'", TextView.class);
		target.cardNameTx = Utils.findRequiredViewAsType(source, R.id.card_name_tx, "field 'cardNameTx'", TextView.class);
		target.cardMoneyTx = Utils.findRequiredViewAsType(source, R.id.card_money_tx, "field 'cardMoneyTx'", TextView.class);
		target.cardImgBg = Utils.findRequiredViewAsType(source, R.id.card_img_bg_view, "field 'cardImgBg'", ImageView.class);
		target.cardRuleTx = Utils.findRequiredViewAsType(source, R.id.card_use_rule_tx, "field 'cardRuleTx'", TextView.class);
		target.payWayIcon = Utils.findRequiredViewAsType(source, R.id.pay_way_icon, "field 'payWayIcon'", ImageView.class);
		target.payWayTx = Utils.findRequiredViewAsType(source, R.id.pay_style_tx, "field 'payWayTx'", TextView.class);

		View view =Utils.findRequiredView(source, R.id.pay_card, "method 'clickPayCard'");
		payCardView = view;
		// The debouncing listener ignores rapid repeat clicks, so a quick double tap on the pay
		// button does not send two pay requests at once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickPayCard();
			}
		});

		view = Utils.findRequiredView(source, R.id.pay_way_layout, "method 'selectPayWayLayout'");
		payWayLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectPayWayLayout();
			}
		});
	}

	@Override
	public void unbind() {
		BuyCardActivity target = this.target;
		// A second unbind throws, because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.carUseTime = null;
		target.carUseMsgTx = null;
		target.cardNameTx = null;
		target.cardMoneyTx = null;
		target.cardImgBg = null;
		target.cardRuleTx = null;
		target.payWayIcon = null;
		target.payWayTx = null;

		// Removing the listeners stops the views from calling into the activity after unbinding.
		payCardView.setOnClickListener(null);
		payCardView = null;
		payWayLayoutView.setOnClickListener(null);
		payWayLayoutView = null;
	}
}
