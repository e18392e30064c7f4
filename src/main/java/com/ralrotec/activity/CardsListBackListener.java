/*
 * Sends each click to MyCardsList.onBackPressed, so the button shares whatever that activity does
 * on back.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The card list's back button: the same path as the back key.
 */
class CardsListBackListener implements View.OnClickListener {
	final MyCardsList activity;

	CardsListBackListener(final MyCardsList activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.onBackPressed();
	}
}
