/*
 * Calls the activity's shareContent with SelectSeatActivity.selectedSeatNames, the activity's
 * synopsis, a null third argument, and the image URL of MovieDetail.currentMovie.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;

/**
 * The share button of the movie detail: shares the movie's title, its synopsis and its poster.
 */
class MovieDetailShareListener implements View.OnClickListener {
	final MovieDetail activity;

	MovieDetailShareListener(MovieDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareContent(SelectSeatActivity.selectedSeatNames, activity.synopsis, null,
				MovieDetail.currentMovie.getImageUrl());
	}
}
