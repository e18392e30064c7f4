/*
 * A view cache with public fields for one schedule row: the inflating adapter finds each child
 * view once and assigns it here. Later draws of a recycled row read the same holder back instead
 * of searching the layout again.
 */
package com.ralrotec.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one show row's views of a cinema's schedule. It is stored as the row's tag.
 */
public class CinemaChildViewHolder {
	final CinemaExpandableAdapter2 parent;

	public CinemaChildViewHolder(CinemaExpandableAdapter2 parent) {
		this.parent = parent;
	}

	public TextView titleView;
	public TextView endTimeView;
	public TextView subtitleView;
	public TextView languageView;
	public TextView hallTypeView;
	public TextView seatsView;
	public TextView priceView;
	public TextView originalPriceView;
	public View statusView;
	public View dividerView;
	public View topLine;
	public ImageView lineView;
	public ImageView flagView;
	public ImageView bottomIcon;
}
