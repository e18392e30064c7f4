package com.ralrotec.activity;

import android.view.View;

/**
 * The back button of the registration screen.
 */
class RegisterSendCodeListener implements View.OnClickListener {
	final Register activity;

	RegisterSendCodeListener(Register activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
