/*
 * Opens CinemaDetail for the schedule's cinema. It passes the id under CinemaId, which the detail
 * request is built from, and the whole object under CINEMA_INFO.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

/**
 * The schedule's title button: the cinema's details.
 */
class CinemaInfoClickListener implements View.OnClickListener {
	final SelectMovies_by_tab2 activity;

	CinemaInfoClickListener(SelectMovies_by_tab2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CinemaDetail.class);
		intent.putExtra("CinemaId", activity.cinemaInfo.getCinemaId());
		intent.putExtra("CINEMA_INFO", activity.cinemaInfo);
		activity.startActivity(intent);
	}
}
