/*
 * Click handler for a combo row's add button; it forwards the item it was built with to
 * ComboAdapter.increaseCount.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.model.CartItem;

class ComboIncrementListener implements View.OnClickListener {
	final ComboAdapter adapter;
	final CartItem item;

	ComboIncrementListener(ComboAdapter comboAdapter, CartItem item) {
		adapter = comboAdapter;
		this.item = item;
	}

	public void onClick(View view) {
		adapter.increaseCount(item);
	}
}
