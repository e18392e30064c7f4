/*
 * On message 0 it relabels the result button: a counting label while counting, otherwise the use
 * label when PayStatus.status is 1, else the query label.
 */
package com.ralrotec.activity;

import android.os.Handler;
import android.os.Message;

import com.ralrotec.api.request.PayStatus;

class CouponPayResultTextHandler extends Handler {
	final Activity_CouponPayResult activity;

	CouponPayResultTextHandler(final Activity_CouponPayResult activity_) {
		activity = activity_;
	}

	@Override public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.counting) {
				// remainingTicks 25 gives 25/10+1 = 3; 0 to 9 show 1, as integer division rounds
				// down.
				activity.actionButton.setText("查询结果(" + (activity.remainingTicks / 10 + 1) + ")");
			} else {
				if (PayStatus.status == 1) {
					activity.actionButton.setText("立即使用");
				} else {
					activity.actionButton.setText("查询结果");
				}
			}
			break;
		}
	}
}
