/*
 * Writes the dialog's choice into the static Activity_CouponPay_New.payMode, then refreshes the
 * page's display and closes the dialog.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.activity.Activity_CouponPay_New;

/**
 * OK of the coupon purchase's pay-mode dialog: the ticked mode becomes the purchase's pay mode,
 * which the page then shows.
 */
class ConfirmPayClickListener implements View.OnClickListener {
	final ThirdPartyPayDialog owner;

	ConfirmPayClickListener(final ThirdPartyPayDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A selectedMode of 0 keeps the earlier pay mode, while showPayMode still runs.
		if (owner.selectedMode != 0) {
			Activity_CouponPay_New.payMode = owner.selectedMode;
		}
		owner.activity.showPayMode();
		owner.dialog.dismiss();
	}
}
