/*
 * Sets the activity's payChannel to its UnionPay channel before submitRecharge, so the recharge
 * reads the channel chosen here.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * Recharges with the UnionPay plugin.
 */
class UnionPayClickListener implements View.OnClickListener {
	final Recharge_Pay activity;

	UnionPayClickListener(final Recharge_Pay activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.payChannel = activity.channelUnion;
		activity.submitRecharge();
	}
}
