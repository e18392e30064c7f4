/*
 * Routes the back button through MyAccountInfo.onBackPressed, so any override there also applies
 * to this button.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The back button of the account screen.
 */
class AccountInfoBackListener implements View.OnClickListener {
	final MyAccountInfo activity;

	AccountInfoBackListener(MyAccountInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
