/*
 * Binds CardDetailActivity's list field and its rules-button click to the views in the layout, and
 * clears both again in unbind. A lookup fails when an id is missing, and the click reaches
 * clickCardRules through a debouncing listener.
 */
package com.mirelix.passenger.rent.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class CardDetailActivity_ViewBinding implements Unbinder {
	private CardDetailActivity target;

	private View cardRulesView;

	public CardDetailActivity_ViewBinding(CardDetailActivity target) {
		// setContentView must have run first, because the decor view is the lookup root.
		this(target, target.getWindow().getDecorView());
	}

	public CardDetailActivity_ViewBinding(final CardDetailActivity target, View source) {
		this.target = target;

		target.cardListView = Utils.findRequiredViewAsType(source, R.id.card_state_list, "field 'cardListView'", RecyclerView.class);

		View view =Utils.findRequiredView(source, R.id.card_rules, "method 'clickCardRules'");
		cardRulesView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickCardRules();
			}
		});
	}

	@Override
	public void unbind() {
		CardDetailActivity target = this.target;
		// A second call throws, because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cardListView = null;

		cardRulesView.setOnClickListener(null);
		cardRulesView = null;
	}
}
