/*
 * Negative-button handler for the update prompt; it does nothing, and AlertDialog closes itself
 * after the click.
 */
package com.ralrotec.update;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;

	CancelClickListener(UpdateChecker checker) {
		this.checker = checker;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
