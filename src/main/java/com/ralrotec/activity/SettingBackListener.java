/*
 * Sends the on-screen back button through the activity's onBackPressed, so it takes the same path
 * as the hardware back key.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The back button of the settings screen; going back saves the settings.
 */
class SettingBackListener implements View.OnClickListener {
	final MySettingInfoActivity activity;

	SettingBackListener(MySettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
