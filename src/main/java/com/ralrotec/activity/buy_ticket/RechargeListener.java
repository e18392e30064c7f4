package com.ralrotec.activity.buy_ticket;

import android.view.View;

class RechargeListener implements View.OnClickListener {
	final TicketPayController page;

	RechargeListener(final TicketPayController page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Resets the card balance on the activity, then closes the insufficient-balance dialog.
		page.activity.resetBalance();
		page.activity.errorDialog.dismiss();
	}
}
