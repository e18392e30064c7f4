/*
 * Created without a Looper argument, it runs on the thread that constructed it; every message,
 * whatever its what, opens the update dialog.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the update dialog when a screen calls sendEmptyMessage after a version check.
 */
class BasicHandler extends Handler {
	final BasicActivity activity;

	BasicHandler(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showUpdateDialog();
	}
}
