/*
 * Confirm click handler: closes its dialog first, then asks Tab1 to open the promotion detail
 * through openPromoDetail.
 */
package com.ralrotec;

import android.app.AlertDialog;
import android.view.View;

class Tab1ConfirmClickListener implements View.OnClickListener {
	
	final Tab1 tab1; 
	final AlertDialog dialog;
	
	Tab1ConfirmClickListener(Tab1 tab1, AlertDialog dialog) {
		this.tab1 = tab1;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		tab1.openPromoDetail();
	}
}
