/*
 * Calls onSubmitClicked directly; unlike LoginAddUserListener, it does not hide the keyboard
 * first.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The title bar's submit button on the login screen: signs in, or adds the card.
 */
class LoginSubmitListener implements View.OnClickListener {
	final Login activity;

	LoginSubmitListener(Login activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSubmitClicked();
	}
}
