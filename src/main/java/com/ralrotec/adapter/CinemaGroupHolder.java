/*
 * The holder has no logic. All view fields start null and are assigned by the code that inflates
 * the row, while parent is set once by the constructor and never changes.
 */
package com.ralrotec.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so they are looked up once, and keeps a reference to the owning adapter.
 */
public class CinemaGroupHolder {

	final CinemaExpandableAdapter parent;

	public CinemaGroupHolder(CinemaExpandableAdapter parent) {
		this.parent = parent;
	}

	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView addressView;
	public Button actionButton;
	public ImageView badgeView;

}
