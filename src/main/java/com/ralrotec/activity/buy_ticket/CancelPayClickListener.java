/*
 * Only dismisses the owner's dialog; selectedMode is not copied into the purchase, unlike in
 * ConfirmPayClickListener.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * Cancel of the coupon purchase's pay-mode dialog: closes it and keeps the pay mode.
 */
class CancelPayClickListener implements View.OnClickListener {
	final ThirdPartyPayDialog owner;

	CancelPayClickListener(final ThirdPartyPayDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
