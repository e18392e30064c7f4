/*
 * Click handler for a goods row's remove button; it hands its stored GoodsItem to
 * GoodsAdapter.decreaseQuantity.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.model.GoodsItem;

class GoodsDecrementListener implements View.OnClickListener {
	final GoodsItem item;
	final GoodsAdapter adapter;

	GoodsDecrementListener(GoodsAdapter goodsAdapter, GoodsItem item) {
		adapter = goodsAdapter;
		this.item = item;
	}

	public void onClick(View view) {
		adapter.decreaseQuantity(item);
	}
}
