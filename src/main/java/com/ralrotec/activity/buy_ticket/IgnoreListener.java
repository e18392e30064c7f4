/*
 * Ignore button of the insufficient-balance dialog made by showMemberCardInsufficientDialog. It
 * only dismisses activity.errorDialog.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class IgnoreListener implements View.OnClickListener {
	final TicketPayController page;

	IgnoreListener(final TicketPayController page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.activity.errorDialog.dismiss();
	}
}
