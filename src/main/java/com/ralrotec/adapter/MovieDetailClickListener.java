/*
 * Opens the movie detail screen for a group's UserProfile. Before starting MovieDetail it puts the
 * profile's id and name into the static SelectSeatActivity fields instead of intent extras, then
 * logs a statistics event.
 */
package com.ralrotec.adapter;

import android.content.Intent;
import android.view.View;

import com.ralrotec.activity.MovieDetail;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.UserProfile;

class MovieDetailClickListener implements View.OnClickListener {
	final CinemaExpandableAdapter2 adapter;
	final UserProfile movie;

	MovieDetailClickListener(CinemaExpandableAdapter2 adapter,
			UserProfile movie) {
		this.adapter = adapter;
		this.movie = movie;
	}

	public void onClick(View view) {
		Intent localIntent = new Intent(this.adapter.context, MovieDetail.class);

		SelectSeatActivity.cinemaId = movie.getId();
		SelectSeatActivity.selectedSeatNames = movie.getName();
		this.adapter.context.startActivity(localIntent);
		StatHelper.logEvent(adapter.context, "LYCinemaMovieMovieDetail");
	}

}
