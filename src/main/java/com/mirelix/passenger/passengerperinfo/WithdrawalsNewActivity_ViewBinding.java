/*
 * Wires WithdrawalsNewActivity's bound fields and click handlers. The constructor finds each view
 * by id under a root view, casts it, and stores it in the activity's package-private fields. The
 * confirm and send-code buttons get debouncing click listeners that call clickSure and
 * onClickResendCheckCode. unbind clears these fields and detaches both listeners, and it can run
 * only once.
 */
package com.mirelix.passenger.passengerperinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class WithdrawalsNewActivity_ViewBinding implements Unbinder {
	private WithdrawalsNewActivity target;

	/**
	 * Button references are kept here so unbind can still remove their listeners after the
	 * activity's fields are nulled.
	 */
	private View withdrawSureView;
	private View sendCheckCodeView;


	public WithdrawalsNewActivity_ViewBinding(WithdrawalsNewActivity target) {
		// Uses the window's decor view as root, so the layout must already be set; onCreate calls
		// setContentView before binding.
		this(target, target.getWindow().getDecorView());
	}

	public WithdrawalsNewActivity_ViewBinding(final WithdrawalsNewActivity target, View source) {
		this.target = target;

		// Throws if the id is missing or the view has another type; the quoted text names the
		// field in that error.
		target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", EditText.class);
		target.cardNum = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'cardNum'", EditText.class);
		target.withdrawValue = Utils.findRequiredViewAsType(source, R.id.withdraw_value, "field 'withdrawValue'", EditText.class);
		View view = Utils.findRequiredView(source, R.id.withdraw_sure, "field 'withdrawSure' and method 'clickSure'");
		target.withdrawSure = Utils.castView(view, R.id.withdraw_sure, "field 'withdrawSure'", Button.class);
		withdrawSureView = view;
		// The debouncing listener filters out rapid repeat clicks before forwarding to the
		// activity method.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickSure();
			}
		});
		target.checkCodeTxt = Utils.findRequiredViewAsType(source, R.id.check_code, "field 'checkCodeTxt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.send_check_code_btn, "field 'sendCheckCode' and method 'onClickResendCheckCode'");
		target.sendCheckCode = Utils.castView(view, R.id.send_check_code_btn, "field 'sendCheckCode'", Button.class);
		sendCheckCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickResendCheckCode();
			}
		});
	}

	@Override
	public void unbind() {
		WithdrawalsNewActivity target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.cardName = null;
		target.cardNum = null;
		target.withdrawValue = null;
		target.withdrawSure = null;
		target.checkCodeTxt = null;
		target.sendCheckCode = null;
		


		// Detaching the listeners drops the views' references to the activity through the
		// anonymous listener classes.
		withdrawSureView.setOnClickListener(null);
		withdrawSureView = null;
		sendCheckCodeView.setOnClickListener(null);
		sendCheckCodeView = null;
	}
}
