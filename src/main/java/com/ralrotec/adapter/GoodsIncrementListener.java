/*
 * Click handler for a goods row's add button; it hands its stored GoodsItem to
 * GoodsAdapter.increaseQuantity.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.model.GoodsItem;

class GoodsIncrementListener implements View.OnClickListener {
	final GoodsAdapter adapter;
	final GoodsItem item;

	GoodsIncrementListener(GoodsAdapter goodsAdapter, GoodsItem item) {
		adapter = goodsAdapter;
		this.item = item;
	}

	public void onClick(View view) {
		adapter.increaseQuantity(item);
	}
}
