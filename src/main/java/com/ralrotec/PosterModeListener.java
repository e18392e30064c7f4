/*
 * Mirrors ListModeListener: clears isListMode before step 5, so the same step draws posters
 * instead.
 */
package com.ralrotec;

import android.content.DialogInterface;

/**
 * "海报图模式" of the mobile-data question: movies as posters, then they are shown.
 */
class PosterModeListener implements DialogInterface.OnClickListener {
	final Tab1 tab1;

	PosterModeListener(Tab1 tab1) {
		this.tab1 = tab1;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		tab1.isListMode = false;
		tab1.stepHandler.sendEmptyMessage(5);
	}
}
