/*
 * Keeps a reference to the feedback activity; each click passes the shared
 * CommonUtils.selectedCity to its showCallDialog, read at the moment of the tap.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.config.CommonUtils;

/**
 * The service row of the feedback screen: offers to call the service hotline.
 */
class ServiceLinkClickListener implements View.OnClickListener {
	final SuggestionActivity activity;

	ServiceLinkClickListener(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCallDialog(CommonUtils.selectedCity);
	}
}
