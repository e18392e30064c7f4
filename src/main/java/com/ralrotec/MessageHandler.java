package com.ralrotec;

import android.os.Handler;
import android.os.Message;

/**
 * For a screen, shows the download percentage (arg1) in the update progress dialog. For the
 * splash, message 1 opens the push welcome and message 2 the tabs.
 */
class MessageHandler extends Handler {
	final BasicActivity activity;
	final MainActivity splash;

	MessageHandler(BasicActivity activity) {
		this.activity = activity;
		this.splash = null;
	}

	MessageHandler(MainActivity splash) {
		this.activity = splash;
		this.splash = splash;
	}

	@Override
	public void handleMessage(Message msg) {
		if (splash != null) {
			if (msg.what == 1) {
				splash.openBaiduPush();
			} else if (msg.what == 2) {
				splash.openTabManager();
			}
		} else if (activity.progressBar != null) {
			activity.progressBar.setProgress(msg.arg1);
			activity.progressText.setText(msg.arg1 + "%");
		}
	}
}
