/*
 * Forwards taps to OrderDetail_Success.sendAlipass; the listener keeps no state beyond its owner.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * The success page's Alipay wallet button: puts the pickup code into the wallet.
 */
class AlipassClickListener implements View.OnClickListener {
	final OrderDetail_Success owner;

	AlipassClickListener(final OrderDetail_Success owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.sendAlipass();
	}
}
