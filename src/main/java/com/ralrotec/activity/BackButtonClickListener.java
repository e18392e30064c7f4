/*
 * Routes the feedback screen's back button through SuggestionActivity.onBackPressed, so the button
 * and the back key behave alike.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The back button of the feedback screen.
 */
class BackButtonClickListener implements View.OnClickListener {
	final SuggestionActivity activity;

	BackButtonClickListener(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
