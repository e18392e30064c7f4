/*
 * Chooses the channel on Recharge_Pay before calling submitRecharge, keeping the order channel
 * first, then submit.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * Recharges with the Alipay app.
 */
class AlipayClickListener implements View.OnClickListener {
	final Recharge_Pay activity;

	AlipayClickListener(final Recharge_Pay activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.payChannel = activity.channelAlipay;
		activity.submitRecharge();
	}
}
