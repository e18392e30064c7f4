/*
 * Connects the help page's button to the activity's call dialog and passes the city that
 * CommonUtils holds as selected app-wide.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.config.CommonUtils;

class HelpButtonClickListener implements View.OnClickListener {
	final WapViewForAppActivity activity;

	HelpButtonClickListener(final WapViewForAppActivity activity_) {
		activity = activity_;
	}

	/**
	 * The help page's button calls the service hotline.
	 */
	@Override public void onClick(final View v) {
		activity.showCallDialog(CommonUtils.selectedCity);
	}
}
