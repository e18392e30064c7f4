/*
 * Reacts only to message code 4 by asking the activity to show its time-over dialog; other codes
 * are dropped.
 */
package com.ralrotec.activity;

import android.os.Handler;
import android.os.Message;

class CouponPayRefreshHandler extends Handler {
	final Activity_CouponPay_New activity;

	CouponPayRefreshHandler(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 4:
			activity.showTimeOverDialog();
			break;
		}
	}
}
