/*
 * Starts MovieDetail with a bare Intent that carries no extras. To change the movie shown, change
 * the static state, not this Intent.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

/**
 * The title button of the cinemas showing a movie: the movie's details (MovieDetail reads the
 * movie from SelectSeatActivity's statics, which this list was opened with).
 */
class CinemaListRightButtonListener implements View.OnClickListener {
	final CinemaListFromHotlist activity;

	CinemaListRightButtonListener(CinemaListFromHotlist activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MovieDetail.class));
	}
}
