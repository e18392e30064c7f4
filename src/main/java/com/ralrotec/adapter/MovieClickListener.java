/*
 * Forwards a click on a hot-movie row's button to MovieAdapter.showCinemaList with the Record
 * captured when the row was bound.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.model.Record;

class MovieClickListener implements View.OnClickListener {
	final Record movie;
	final MovieAdapter adapter;

	MovieClickListener(MovieAdapter adapter, Record movie) {
		this.adapter = adapter;
		this.movie = movie;
	}

	/**
	 * 展示select cinema
	 * 
	 */
	public void onClick(View view) {
		this.adapter.showCinemaList(this.movie);
	}
}
