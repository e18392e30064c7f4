/*
 * Exactly one of the two fields is set, by whichever constructor ran; onClick tests payActivity
 * first and otherwise uses quickBuyFail.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * The confirm button of two screens: on QuickBuyFail it signs in with the phone and password
 * typed (once they pass its checks); on the pay page it signs in, so the account can pay.
 */
class ConfirmClickListener implements View.OnClickListener {
	final QuickBuyFail quickBuyFail;
	final Ticket_Pay_New payActivity;

	ConfirmClickListener(final QuickBuyFail quickBuyFail) {
		this.quickBuyFail = quickBuyFail;
		this.payActivity = null;
	}

	ConfirmClickListener(final Ticket_Pay_New payActivity) {
		this.quickBuyFail = null;
		this.payActivity = payActivity;
	}

	@Override
	public void onClick(View v) {
		if (payActivity != null) {
			payActivity.openLogin();
		} else if (quickBuyFail.checkInput()) {
			quickBuyFail.startConnect();
		}
	}
}
