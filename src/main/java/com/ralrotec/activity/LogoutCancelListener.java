/*
 * Dismisses the logout dialog and nothing else, so the session and the account page stay
 * unchanged.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "取消" in the logout dialog.
 */
class LogoutCancelListener implements View.OnClickListener {
	final MyAccountInfo activity;
	final MessageDialog dialog;

	LogoutCancelListener(MyAccountInfo activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
