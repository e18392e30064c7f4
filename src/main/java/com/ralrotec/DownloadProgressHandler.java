/*
 * Receives the percentage DownloadCallback sends; when the dialog's progress bar is not there, the
 * message is dropped.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the download percentage (arg1) in the update progress dialog.
 */
class DownloadProgressHandler extends Handler {
	final BasicActivity activity;

	DownloadProgressHandler(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressBar != null) {
			activity.progressBar.setProgress(msg.arg1);
			// Example: arg1 25 shows "25%".
			activity.progressText.setText(msg.arg1 + "%");
		}
	}
}
