/*
 * The sender picks the next screen by code: 1 and 2 open their screens, and any other code is
 * ignored.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

/**
 * The splash's timer: message 1 opens the push welcome, message 2 the tabs.
 */
class MessageHandler extends Handler {
	final MainActivity activity;

	MessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.openBaiduPush();
		} else if (msg.what == 2) {
			activity.openTabManager();
		}
	}
}
