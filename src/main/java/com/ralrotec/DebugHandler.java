/*
 * Carries out the removal the long press asks for; clearing floatingIcon makes a repeated request
 * do nothing.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

/**
 * Removes the floating debug icon.
 */
class DebugHandler extends Handler {
	final LeyingTicketApp app;

	DebugHandler(LeyingTicketApp app) {
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		if (app.floatingIcon != null) {
			app.windowManager.removeView(app.floatingIcon);
			app.floatingIcon = null;
		}
	}
}
