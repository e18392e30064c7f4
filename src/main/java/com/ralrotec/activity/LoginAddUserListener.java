/*
 * Hides the keyboard before submitting, so it is not left covering the screen while
 * onSubmitClicked runs.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The "登录" / "添加" button under the fields: hides the keyboard, then signs in or adds the card.
 */
class LoginAddUserListener implements View.OnClickListener {
	final Login activity;

	LoginAddUserListener(Login activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.onSubmitClicked();
	}
}
