/*
 * Runs twice: first on a background thread, where result is still null and the blocking pay call
 * fills it, then on the UI thread, where the stored result goes to onAlipayResult.
 */
package com.ralrotec.activity.buy_ticket;

import com.alipay.Alipay;

/**
 * Pays an order string with the Alipay app. The call blocks, so it runs on a thread of its own;
 * the runnable then posts itself to the main thread with the answer, for the pay page.
 */
class PayRunnable implements Runnable {
	final SelectSeatActivity_network activity;
	final String orderInfo;
	private String result;

	PayRunnable(SelectSeatActivity_network activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		if (result == null) {
			result = Alipay.pay(activity, orderInfo);
			activity.runOnUiThread(this);
		} else {
			activity.onAlipayResult(result);
		}
	}
}
