/*
 * Click handler for a combo row's remove button; it forwards the item it was built with to
 * ComboAdapter.decreaseCount.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.model.CartItem;

class ComboDecrementListener implements View.OnClickListener {
	final CartItem item;
	final ComboAdapter adapter;

	ComboDecrementListener(ComboAdapter comboAdapter, CartItem item) {
		adapter = comboAdapter;
		this.item = item;
	}

	public void onClick(View view) {
		adapter.decreaseCount(item);
	}
}
