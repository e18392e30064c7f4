/*
 * Caches the day and subtitle text views of one DateGridAdapter cell, so rebinding skips
 * findViewById.
 */
package com.ralrotec.adapter;

import android.widget.TextView;

public class DateGridViewHolder {
	final DateGridAdapter parent;

	public DateGridViewHolder(DateGridAdapter parent) {
		this.parent = parent;
	}

	public TextView dayView;
	public TextView subtitleView;
}
