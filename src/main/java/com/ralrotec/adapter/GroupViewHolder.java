/*
 * Caches the footer icon, title, subtitle and action button of one CinemaExpandableAdapter2 group
 * row, kept for reuse across binds.
 */
package com.ralrotec.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder {
	final CinemaExpandableAdapter2 parent;

	public GroupViewHolder(CinemaExpandableAdapter2 parent) {
		this.parent = parent;
	}

	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public Button actionButton;

}
