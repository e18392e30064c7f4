/*
 * Dispatches messages to the push service: what 1 calls openGuide, what 2 calls openMain, and any
 * other value does nothing.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

class PushHandler extends Handler {
	
	final BaiduPush pushService;

	PushHandler(BaiduPush baiduPush) {
		super();
		pushService = baiduPush;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			pushService.openGuide();
			break;
		case 2:
			pushService.openMain();
			break;
		}
	}
}
