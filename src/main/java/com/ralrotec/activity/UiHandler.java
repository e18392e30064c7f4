/*
 * Holds only a reference to the schedule activity and overrides no message handling.
 */
package com.ralrotec.activity;

import android.os.Handler;

/**
 * The schedule screen's handler. No step posts to it.
 */
class UiHandler extends Handler {
	final SelectMovies_by_tab2 activity;

	UiHandler(SelectMovies_by_tab2 activity) {
		this.activity = activity;
	}
}
