/*
 * Holds one record row's text views, found once when OrderAdapter inflates the row and reused from
 * the view's tag after that.
 */
package com.ralrotec.adapter;

import android.widget.TextView;

public class OrderViewHolder2 {
	final OrderAdapter adapter;
	public TextView orderNumberText;
	public TextView amountText;
	public TextView detailText;
	public TextView remarkText;
	public TextView timeText;

	public OrderViewHolder2(OrderAdapter orderAdapter) {
		adapter = orderAdapter;
	}
}
