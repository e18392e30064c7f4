/*
 * Caches one combo row's name, price, description, count and button views so ComboAdapter can bind
 * recycled rows without repeated lookups.
 */
package com.ralrotec.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

public class ComboViewHolder {
	final ComboAdapter adapter;
	public TextView nameText;
	public TextView priceText;
	public TextView descText;
	public ImageButton addButton;
	public TextView countText;
	public ImageButton removeButton;

	public ComboViewHolder(ComboAdapter comboAdapter) {
		adapter = comboAdapter;
	}
}
