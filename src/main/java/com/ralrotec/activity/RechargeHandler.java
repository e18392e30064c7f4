/*
 * Relays the Alipay result into the recharge activity.
 */
package com.ralrotec.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the recharge page's Alipay result on the main thread.
 */
class RechargeHandler extends Handler {
	static final int ALIPAY_RESULT = 1;
	final Recharge_Pay activity;

	RechargeHandler(final Recharge_Pay activity_) {
		// Bound to the main looper, so a result posted from another thread reaches the activity on
		// the UI thread.
		super(Looper.getMainLooper());
		activity = activity_;
	}

	@Override public void handleMessage(final Message msg) {
		if (msg.what == ALIPAY_RESULT) {
			// msg.obj must be the result String; messages with other what values are ignored.
			activity.handleAlipayResult((String) msg.obj);
		}
	}
}
