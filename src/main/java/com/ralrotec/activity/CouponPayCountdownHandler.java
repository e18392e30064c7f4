/*
 * For message code 0 it passes the current countdownSeconds to showCountdown whether or not canPay
 * is set; other codes are ignored.
 */
package com.ralrotec.activity;

import android.os.Handler;
import android.os.Message;

class CouponPayCountdownHandler extends Handler {
	final Activity_CouponPay_New activity;

	CouponPayCountdownHandler(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.canPay) {
				activity.showCountdown(activity.countdownSeconds);
			} else {
				activity.showCountdown(activity.countdownSeconds);
			}
			break;
		}
	}
}
