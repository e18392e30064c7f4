/*
 * Sends every click to TicketsCouponHistory.onBackPressed, so the button takes the same path as
 * the back key.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * Back button of the order history.
 */
class CouponBackClickListener implements View.OnClickListener {
	final TicketsCouponHistory activity;

	CouponBackClickListener(TicketsCouponHistory activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
