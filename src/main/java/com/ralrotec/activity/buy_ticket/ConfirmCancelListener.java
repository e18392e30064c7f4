/*
 * Cancel button of the purchase confirmation dialog built by
 * TicketPayController.showConfirmDialog. It only dismisses activity.pendingDialog, so no order is
 * submitted.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
	final TicketPayController page;

	ConfirmCancelListener(final TicketPayController page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.activity.pendingDialog.dismiss();
	}
}
