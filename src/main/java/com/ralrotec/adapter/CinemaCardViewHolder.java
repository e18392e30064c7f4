package com.ralrotec.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one card row's views. It is kept as the row's tag for reuse.
 */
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
}
