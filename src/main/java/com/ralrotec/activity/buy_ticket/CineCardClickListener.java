/*
 * Handles the cinema card booking button. Once cardSelectRequested is set, it books right away
 * through checkSeatLimitAndBook. Otherwise it marks cardSelectPending and asks the activity to
 * request the cinema config first.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.util.LogUtil;

class CineCardClickListener implements View.OnClickListener {
	final PayModeController owner;

	CineCardClickListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick_pay_mode", "btn_pay_mode_cine_card_book");
		if (owner.cardSelectRequested) {
			owner.checkSeatLimitAndBook();
		} else {
			owner.cardSelectPending = true;
			owner.payActivity.requestCinemaConfig();
		}
	}
}
