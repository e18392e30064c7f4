/*
 * Caches the views of one card row so CinemaCardAdapter2 can avoid repeated findViewById calls; a
 * second constructor accepts a SessionListAdapter.
 */
package com.ralrotec.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CinemaCardViewHolder {
	final CinemaCardAdapter2 adapter;
	public ImageView imageView;
	public TextView cardNumberText;
	public TextView cardNameText;
	public TextView defaultLabel;
	public TextView cinemaHintText;

	public CinemaCardViewHolder(CinemaCardAdapter2 cinemaCardAdapter) {
		adapter = cinemaCardAdapter;
	}

	/** A show row of SessionListAdapter (the seat page's show list) uses the views below. */
	public CinemaCardViewHolder(SessionListAdapter sessionListAdapter) {
		// The passed adapter is not kept, so adapter is null on holders built this way.
		adapter = null;
	}

	public TextView typeView;
	public TextView indexView;
	public TextView descView;
	public TextView setNameView;
	public TextView expireView;
	public TextView numberView;
	public TextView valueView;
	public TextView soldValueView;
	public View statusView;
	public View bottomView;
	public View topView;
	public ImageView lineView;
	public ImageView redempTypeView;
}
