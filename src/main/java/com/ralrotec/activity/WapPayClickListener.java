/*
 * Sets payChannel to the activity's channelAlipayWap and then calls submitRecharge, so the
 * recharge request goes out on that channel.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * Recharges through the Alipay web page.
 */
class WapPayClickListener implements View.OnClickListener {
	final Recharge_Pay activity;

	WapPayClickListener(final Recharge_Pay activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.payChannel = activity.channelAlipayWap;
		activity.submitRecharge();
	}
}
