/*
 * Caches the views of one upcoming-movie row, including the reminder button, so SoonMovieAdapter
 * can refill a recycled row without looking them up again.
 */
package com.ralrotec.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotec.widget.GalleryButton;

public class SoonMovieViewHolder {

	public TextView titleView;
	public TextView directorView;
	public TextView actorView;
	public TextView wantCountView;
	public ImageView posterView;
	public TextView formatView;
	public TextView remindTextView;
	public GalleryButton remindButton;
	final SoonMovieAdapter owner;

	public SoonMovieViewHolder(SoonMovieAdapter adapter) {
		this.owner = adapter;
	}
}
