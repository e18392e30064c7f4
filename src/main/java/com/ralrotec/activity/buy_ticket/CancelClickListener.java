/*
 * Calls QuickBuyFail.sendRequest on every tap and makes no check of its own before doing so.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * "注册新账号" after a failed quick purchase: registration, which takes the order's payment into
 * the new balance.
 */
class CancelClickListener implements View.OnClickListener {
	final QuickBuyFail activity;

	CancelClickListener(QuickBuyFail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendRequest();
	}
}
