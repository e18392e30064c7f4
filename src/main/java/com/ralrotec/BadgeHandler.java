/*
 * Dispatches on the message code alone; the badge state is read by
 * TabManager.updateBadgeVisibility, not carried in the message.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

/**
 * TabManager's shared handler. Message 3 comes once the start-up check has set the update flags
 * and the reply count, and shows or hides the tab bar's badge from them.
 */
class BadgeHandler extends Handler {

	BadgeHandler() {
		super();
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other code is ignored.
		if (msg.what == 3) {
			TabManager.updateBadgeVisibility();
		}
	}
}
