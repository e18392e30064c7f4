/*
 * Only starts Register on top of Login; Login stays in the back stack beneath it.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens registration from the login screen; a finished registration also closes the login.
 */
class LoginRegisterListener implements View.OnClickListener {
	final Login activity;

	LoginRegisterListener(Login activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Register.class));
	}
}
