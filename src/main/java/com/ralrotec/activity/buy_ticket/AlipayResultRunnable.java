package com.ralrotec.activity.buy_ticket;

/**
 * Hands the Alipay app's answer to the pay page.
 */
class AlipayResultRunnable implements Runnable {
	final SelectSeatActivity_network activity;
	final String result;

	AlipayResultRunnable(SelectSeatActivity_network activity, String result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		activity.onAlipayResult(result);
	}
}
