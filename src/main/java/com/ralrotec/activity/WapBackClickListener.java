/*
 * Turns the toolbar back button into a back key press handed to the page activity.
 */
package com.ralrotec.activity;

import android.view.KeyEvent;
import android.view.View;

class WapBackClickListener implements View.OnClickListener {
	final WapViewForAppActivity activity;

	WapBackClickListener(final WapViewForAppActivity activity_) {
		activity = activity_;
	}

	/**
	 * Behaves as the back key: back through the web history, then out of the page.
	 */
	@Override public void onClick(final View v) {
		// A new ACTION_DOWN event is built on each tap, and only onKeyDown is called, with no
		// matching key-up.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
