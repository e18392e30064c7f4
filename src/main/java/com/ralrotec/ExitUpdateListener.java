/*
 * Ignores the dialog and button it receives and calls exitApp, the same exit a forced update's
 * first dialog uses.
 */
package com.ralrotec;

import android.content.DialogInterface;

/**
 * "退出" in the progress dialog of a forced update: leaves the app.
 */
class ExitUpdateListener implements DialogInterface.OnClickListener {
	final BasicActivity activity;

	ExitUpdateListener(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitApp();
	}
}
