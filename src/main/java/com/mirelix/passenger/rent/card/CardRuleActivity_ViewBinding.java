/*
 * Binds CardRuleActivity's two text fields to the views with the matching ids, fails if either is
 * missing, and sets both back to null in unbind. The one-argument constructor uses the window's
 * decor view, so the layout must be set first.
 */
package com.mirelix.passenger.rent.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class CardRuleActivity_ViewBinding implements Unbinder {
	private CardRuleActivity target;

	public CardRuleActivity_ViewBinding(CardRuleActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CardRuleActivity_ViewBinding(CardRuleActivity target, View source) {
		this.target = target;

		target.cardRule = Utils.findRequiredViewAsType(source, R.id.rule_detail_tx, "field 'cardRule'", TextView.class);
		target.nameTx = Utils.findRequiredViewAsType(source, R.id.card_rule_tx, "field 'nameTx'", TextView.class);
	}

	@Override
	public void unbind() {
		CardRuleActivity target = this.target;
		// A second call throws, because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cardRule = null;
		target.nameTx = null;
	}
}
