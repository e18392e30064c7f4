/*
 * Calls the screen's own onLoadHook, so each screen decides what its retry reloads.
 */
package com.ralrotec;

import android.view.View;

/**
 * The retry button of the in-page error views: the screen loads again.
 */
class RetryClickListener implements View.OnClickListener {
	final NetworkActiviy activity;

	RetryClickListener(NetworkActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onLoadHook();
	}
}
