/*
 * Sends the registration's back button through onBackPressed, the same as the hardware back key.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The back button of the registration screen.
 */
class RegisterBackListener implements View.OnClickListener {
	final Register activity;

	RegisterBackListener(Register activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
