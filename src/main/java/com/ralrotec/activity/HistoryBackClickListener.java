/*
 * Routes the history's back button to onBackPressed, so it behaves just like the hardware back
 * key.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * Back button of the ticket history.
 */
class HistoryBackClickListener implements View.OnClickListener {
	final History activity;

	HistoryBackClickListener(History activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
