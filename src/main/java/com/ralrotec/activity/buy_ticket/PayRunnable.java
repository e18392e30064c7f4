package com.ralrotec.activity.buy_ticket;

import com.alipay.Alipay;

/**
 * Pays an order string with the Alipay app. The call blocks, so this runs on its own thread; the
 * answer goes back to the pay page on the main thread.
 */
class PayRunnable implements Runnable {
	final SelectSeatActivity_network activity;
	final String orderInfo;

	PayRunnable(SelectSeatActivity_network activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		String result = Alipay.pay(activity, orderInfo);
		activity.runOnUiThread(new AlipayResultRunnable(activity, result));
	}
}
