/*
 * Sends message 0 to the app's handler instead of removing the view here; returning true consumes
 * the press so no click follows.
 */
package com.ralrotec;

import android.view.View;

/**
 * A long press on the floating debug icon takes it off the screen.
 */
class DebugLongClickListener implements View.OnLongClickListener {
	final LeyingTicketApp app;

	DebugLongClickListener(LeyingTicketApp app) {
		this.app = app;
	}

	@Override
	public boolean onLongClick(View v) {
		app.handler.sendEmptyMessage(0);
		return true;
	}
}
