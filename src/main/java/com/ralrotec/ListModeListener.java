/*
 * Sets Tab1's isListMode before sending step 5, so the step already sees the chosen display mode.
 */
package com.ralrotec;

import android.content.DialogInterface;

/**
 * "列表模式" of the mobile-data question: movies as a list, then the list is shown.
 */
class ListModeListener implements DialogInterface.OnClickListener {
	final Tab1 tab1;

	ListModeListener(Tab1 tab1) {
		this.tab1 = tab1;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		tab1.isListMode = true;
		tab1.stepHandler.sendEmptyMessage(5);
	}
}
