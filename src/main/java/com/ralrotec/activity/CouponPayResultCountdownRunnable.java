/*
 * Drives the pay result page's countdown in 100 ms steps. It reposts itself on textHandler until
 * remainingTicks reaches 0, then queries the order status once.
 */
package com.ralrotec.activity;

class CouponPayResultCountdownRunnable implements Runnable {
	final Activity_CouponPayResult activity;

	CouponPayResultCountdownRunnable(final Activity_CouponPayResult activity_) {
		activity = activity_;
	}

	/**
	 * One tenth of a second of the count: the label follows it, and at 0 the status query runs.
	 */
	@Override public void run() {
		if (activity.remainingTicks > 0) {
			activity.remainingTicks--;
			activity.textHandler.sendEmptyMessage(0);
			// The repost keeps the loop alive. For example, remainingTicks 30 gives 30 label
			// updates over about 3 s before queryStatus runs.
			activity.textHandler.postDelayed(this, 100);
		} else {
			activity.queryStatus();
		}
	}
}
