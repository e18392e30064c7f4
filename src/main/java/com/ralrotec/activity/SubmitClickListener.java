/*
 * Gates the request on validateInput, so an invalid message never starts requestDeviceId; the
 * sending itself follows from that request.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * "提交" on the feedback screen: a valid message is sent once the device is registered.
 */
class SubmitClickListener implements View.OnClickListener {
	final SuggestionActivity activity;

	SubmitClickListener(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateInput()) {
			activity.requestDeviceId();
		}
	}
}
