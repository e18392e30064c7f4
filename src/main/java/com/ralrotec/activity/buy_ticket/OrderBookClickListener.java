package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.config.StatHelper;

class OrderBookClickListener implements View.OnClickListener {
	final PayModeController owner;

	OrderBookClickListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Requests the card balance, then dismisses. extraDialog must be non-null here because
		// nothing checks it.
		owner.payActivity.requestCardBalance();
		owner.payActivity.extraDialog.dismiss();

		StatHelper.logEvent(owner.payActivity, "LYOrderBook");
	}
}
