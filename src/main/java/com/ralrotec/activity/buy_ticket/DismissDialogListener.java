/*
 * Closes the activity's extraDialog when one is open and then sets the field to null. A second
 * tap, or any later null check, then sees no dialog instead of the one already dismissed.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final PayModeController owner;

	DismissDialogListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.payActivity.extraDialog != null) {
			owner.payActivity.extraDialog.dismiss();
			owner.payActivity.extraDialog = null;
		}
	}
}
