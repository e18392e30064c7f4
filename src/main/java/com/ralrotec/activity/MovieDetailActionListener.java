/*
 * Branches on MovieDetail.remindFlag: 1 toggles the reminder, and any other value opens
 * CinemaListFromHotlist.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

/**
 * The movie detail's main button: for a coming movie it sets or withdraws the reminder, for a
 * movie on show it opens the cinemas showing it (the movie stays in SelectSeatActivity's statics).
 */
class MovieDetailActionListener implements View.OnClickListener {
	final MovieDetail activity;

	MovieDetailActionListener(MovieDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.remindFlag == 1) {
			activity.toggleRemind();
		} else {
			// No extras are passed, so the cinema list must find the movie in shared static state.
			activity.startActivity(new Intent(activity, CinemaListFromHotlist.class));
		}
	}
}
