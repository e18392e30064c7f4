/*
 * Caches the label and date text views of one ScheduleDateAdapter cell between binds.
 */
package com.ralrotec.adapter;

import android.widget.TextView;

public class ScheduleDateViewHolder {
	final ScheduleDateAdapter parent;

	public ScheduleDateViewHolder(ScheduleDateAdapter parent) {
		this.parent = parent;
	}

	public TextView titleView;
	public TextView dateView;

}
