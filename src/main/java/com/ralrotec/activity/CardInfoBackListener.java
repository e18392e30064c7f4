/*
 * Sends each click to MySingleCardsInfo.onBackPressed, so any back handling in that activity also
 * runs for the button.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The card detail page's back button: the same path as the back key.
 */
class CardInfoBackListener implements View.OnClickListener {
	final MySingleCardsInfo activity;

	CardInfoBackListener(final MySingleCardsInfo activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.onBackPressed();
	}
}
