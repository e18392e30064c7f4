package com.ralrotec.activity.buy_ticket;

import android.content.Intent;
import android.view.View;

import com.ralrotec.config.StatHelper;

class OrderBookClickListener implements View.OnClickListener {
	final PayModeController owner;

	OrderBookClickListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// With no card chosen, the booking form (name and phone, or a card login) takes over.
		if (SelectSeatActivity.cinemaInfo == null) {
			owner.payActivity.extraDialog.dismiss();
			owner.payActivity.startActivity(new Intent(owner.payActivity, Ticket_Book.class).putExtra("selectHall", owner.payActivity.hall));
			return;
		}
		// Requests the card balance, then dismisses. extraDialog must be non-null here because
		// nothing checks it.
		owner.payActivity.requestCardBalance();
		owner.payActivity.extraDialog.dismiss();

		StatHelper.logEvent(owner.payActivity, "LYOrderBook");
	}
}
