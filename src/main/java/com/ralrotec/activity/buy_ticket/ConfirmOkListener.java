/*
 * OK button of the purchase confirmation dialog. It submits the order through payAfterConfirm
 * first and only then dismisses activity.pendingDialog.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class ConfirmOkListener implements View.OnClickListener {
	final TicketPayController page;

	ConfirmOkListener(final TicketPayController page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.payAfterConfirm();
		page.activity.pendingDialog.dismiss();
	}
}
