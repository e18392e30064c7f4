/*
 * Background loop: while active holds, it sleeps about a second, sends message 0 to uiHandler,
 * then counts countdownSeconds down if canPay is set.
 */
package com.ralrotec.activity;

import android.os.Message;

class CouponPayCountdownRunnable implements Runnable {
	final Activity_CouponPay_New activity;

	CouponPayCountdownRunnable(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void run() {
		while (activity.active) {
			try {
				Thread.sleep(1000);
				final Message m = new Message();
				m.what = 0;
				activity.uiHandler.sendMessage(m);
				if (activity.canPay) {
					activity.countdownSeconds--;
					// Starting at 3, three passes reach 0, which clears canPay and active so the
					// loop ends.
					if (activity.countdownSeconds <= 0) {
						activity.canPay = false;
						activity.active = false;
					}
				}
			} catch (final InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}

}
