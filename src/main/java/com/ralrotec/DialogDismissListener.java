/*
 * Click handler that only closes the AlertDialog it was built with; the Tab1 screen is left as it
 * is.
 */
package com.ralrotec;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	final Tab1 tab1;
	final AlertDialog dialog;
	
	DialogDismissListener(Tab1 tab1, AlertDialog dialog) {
		this.tab1 = tab1;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
