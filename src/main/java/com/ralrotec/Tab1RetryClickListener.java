/*
 * Retry click handler doing the same as the confirm one: dismiss the dialog, then call Tab1's
 * openPromoDetail.
 */
package com.ralrotec;

import android.app.AlertDialog;
import android.view.View;

class Tab1RetryClickListener implements View.OnClickListener {
	final Tab1 tab1;
	final AlertDialog dialog;

	Tab1RetryClickListener(Tab1 tab1, AlertDialog dialog) {
		this.tab1 = tab1;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		tab1.openPromoDetail();
	}
}
