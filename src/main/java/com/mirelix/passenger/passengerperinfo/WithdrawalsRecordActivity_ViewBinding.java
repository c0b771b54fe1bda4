/*
 * Binds WithdrawalsRecordActivity's list view by id and clears it again on unbind. Calling unbind
 * a second time throws.
 */
package com.mirelix.passenger.passengerperinfo;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class WithdrawalsRecordActivity_ViewBinding implements Unbinder {
	private WithdrawalsRecordActivity target;

	public WithdrawalsRecordActivity_ViewBinding(WithdrawalsRecordActivity target) {
		// Looks the list up under the window's decor view, so setContentView must have run before
		// binding.
		this(target, target.getWindow().getDecorView());
	}

	public WithdrawalsRecordActivity_ViewBinding(WithdrawalsRecordActivity target, View source) {
		this.target = target;

		target.withdrawalsList = Utils.findRequiredViewAsType(source, R.id.withdrawals_list, "field 'withdrawalsList'", ListView.class);
	}

	@Override
	public void unbind() {
		WithdrawalsRecordActivity target = this.target;
		// Null target means unbind already ran, so a repeat call fails loudly.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.withdrawalsList = null;
	}
}
