/*
 * Sends the movie detail's back button through onBackPressed, the same path as the hardware back
 * key.
 */
package com.ralrotec.activity;

import android.view.View;

class MovieDetailBackListener implements View.OnClickListener {
	final MovieDetail activity;

	MovieDetailBackListener(MovieDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
