/*
 * Lets the result page's handler call queryStatus after a delay, holding the activity it queries
 * for.
 */
package com.ralrotec.cinemacard;

/**
 * The recharge result page's next status query.
 */
class RechargeQueryRunnable implements Runnable {
	final Recharge_Result_Refresh activity;

	RechargeQueryRunnable(final Recharge_Result_Refresh activity_) {
		activity = activity_;
	}

	@Override public void run() {
		activity.queryStatus();
	}
}
