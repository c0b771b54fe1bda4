/*
 * Binds four WithdrawalsActivity fields and a debounced click on with_draw_sure that calls
 * clickSure. unbind clears the fields and removes the listener.
 */
package com.mirelix.passenger.passengerperinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

/**
 * Binds the views and the confirm click of WithdrawalsActivity. Each lookup throws if the layout
 * lacks the id or the view has another type.
 */
public class WithdrawalsActivity_ViewBinding implements Unbinder {
	private WithdrawalsActivity target;

	/**
	 * The confirm button has no activity field, so this reference is all unbind has for detaching
	 * its listener.
	 */
	private View withDrawSureView;

	public WithdrawalsActivity_ViewBinding(WithdrawalsActivity target) {
		// Searches the window's whole decor view for the ids.
		this(target, target.getWindow().getDecorView());
	}

	public WithdrawalsActivity_ViewBinding(final WithdrawalsActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType finds the view and checks its type in one step; the quoted text
		// names the field in the error.
		target.withdrawValue = Utils.findRequiredViewAsType(source, R.id.withdraw_value, "field 'withdrawValue'", TextView.class);
		target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", EditText.class);
		target.cardNum = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'cardNum'", EditText.class);
		target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
		View view = Utils.findRequiredView(source, R.id.with_draw_sure, "method 'clickSure'");
		withDrawSureView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickSure();
			}
		});
	}

	@Override
	public void unbind() {
		WithdrawalsActivity target = this.target;
		// A null target marks bindings already cleared, so a second unbind fails fast.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so the binding counts as released even if a later line
		// throws.
		this.target = null;

		target.withdrawValue = null;
		target.cardName = null;
		target.cardNum = null;
		target.password = null;

		withDrawSureView.setOnClickListener(null);
		withDrawSureView = null;
	}
}
