package com.ralrotec;

import android.os.Handler;
import android.os.Message;

/**
 * The launch screen's timer: message 1 (a first run that can register the device) opens the
 * welcome screen, message 2 the tabs; -1 (leaving) is ignored.
 */
class SplashHandler extends Handler {
	final MainActivity activity;

	SplashHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.openBaiduPush();
			break;
		case 2:
			activity.openTabManager();
			break;
		}
	}
}
