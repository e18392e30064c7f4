/*
 * Logs out on confirmation: it closes the dialog, then sends a logout request for the current
 * session through the account page.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.api.request.LogoutRequest;
import com.ralrotec.model.AppConfig;
import com.ralrotec.widget.MessageDialog;

/**
 * "确定" in the logout dialog: ends the session on the server.
 */
class LogoutConfirmListener implements View.OnClickListener {
	final MyAccountInfo activity;
	final MessageDialog dialog;

	LogoutConfirmListener(MyAccountInfo activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Built from the global AppConfig.sessionId at click time and kept in
		// activity.logoutRequest; it is sent together with 336.
		activity.logoutRequest = new LogoutRequest(AppConfig.sessionId);
		activity.startNetConnect(activity.logoutRequest, 336);
	}
}
