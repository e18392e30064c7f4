/*
 * Starts MyVideoPlayer with two extras: the trailer address, read from the first entry of
 * StagePhotoRequest.contacts through getPhone, and the current movie's name.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

import com.ralrotec.model.Contact;
import com.ralrotec.api.request.StagePhotoRequest;

/**
 * The trailer image of the movie detail: plays the movie's trailer (shown only when it has one).
 */
class MovieDetailTrailerListener implements View.OnClickListener {
	final MovieDetail activity;

	MovieDetailTrailerListener(MovieDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyVideoPlayer.class);
		// contacts must hold at least one entry before this click, because get(0) is read without
		// a check.
		intent.putExtra("TRAILERURL", ((Contact) StagePhotoRequest.contacts.get(0)).getPhone());
		intent.putExtra("TRAILERNAME", MovieDetail.currentMovie.getName());
		activity.startActivity(intent);
	}
}
