/*
 * Sends the reset screen's back button through onBackPressed, the same as the hardware back key.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The back button of the password reset.
 */
class ResetBackListener implements View.OnClickListener {
	final ResetPassword activity;

	ResetBackListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
