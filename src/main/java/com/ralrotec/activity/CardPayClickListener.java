/*
 * Sets the recharge screen's payChannel to its channelCmb value, then calls submitRecharge on the
 * same activity.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * Recharges through the bank's (CMB) pay page.
 */
class CardPayClickListener implements View.OnClickListener {
	final Recharge_Pay activity;

	CardPayClickListener(final Recharge_Pay activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.payChannel = activity.channelCmb;
		activity.submitRecharge();
	}
}
