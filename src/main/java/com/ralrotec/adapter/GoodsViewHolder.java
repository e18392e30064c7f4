/*
 * Caches one goods row's name, price, description, count, button and image views; they are filled
 * once at inflation and read back from the row's tag by GoodsAdapter.
 */
package com.ralrotec.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class GoodsViewHolder {
	final GoodsAdapter adapter;
	public TextView nameText;
	public TextView priceText;
	public TextView descText;
	public ImageButton addButton;
	public TextView countText;
	public ImageButton removeButton;
	public ImageView imageView;

	public GoodsViewHolder(GoodsAdapter goodsAdapter) {
		adapter = goodsAdapter;
	}
}
