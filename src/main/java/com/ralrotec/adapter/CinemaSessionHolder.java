/*
 * A field-only view cache: the adapter that inflates a show row assigns these views after finding
 * them once, and every later bind of a recycled row reads them from here. parent is fixed at
 * construction.
 */
package com.ralrotec.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one show row's views of the cinemas-showing-a-movie list. It is stored as the row's tag.
 */
public class CinemaSessionHolder {
	final CinemaExpandableAdapter parent;

	public CinemaSessionHolder(CinemaExpandableAdapter parent) {
		this.parent = parent;
	}

	public TextView titleText;
	public TextView endTimeText;
	public TextView subtitleText;
	public TextView formatText;
	public TextView hallNameText;
	public TextView seatsText;
	public TextView priceText;
	public TextView originalPriceText;
	public ImageView iconView;
	public ImageView pointView;
	public ImageView tagView;
	public ImageView endLine;
	public View bottomLine;
	public View topLine;
}
