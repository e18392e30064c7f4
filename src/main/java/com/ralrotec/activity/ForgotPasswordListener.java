/*
 * Starts ResetPassword on top of Login without finishing it, so going back returns to the login
 * screen.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

/**
 * "忘记密码" on the login screen: opens the password reset.
 */
class ForgotPasswordListener implements View.OnClickListener {
	final Login activity;

	ForgotPasswordListener(Login activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ResetPassword.class));
	}
}
