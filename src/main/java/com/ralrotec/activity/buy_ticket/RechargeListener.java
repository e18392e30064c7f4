package com.ralrotec.activity.buy_ticket;

import android.view.View;

class RechargeListener implements View.OnClickListener {
	final TicketPayController page;

	RechargeListener(final TicketPayController page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Opens the card recharge page, then closes the insufficient-balance dialog.
		page.activity.openRechargePage();
		page.activity.errorDialog.dismiss();
	}
}
