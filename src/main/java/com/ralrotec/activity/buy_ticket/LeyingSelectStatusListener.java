/*
 * Forwards taps to PayModeController.toggleCinemaCardPay. It logs the same tag as
 * LeyingSelectListener, so the debug log does not tell the two taps apart.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.util.LogUtil;

class LeyingSelectStatusListener implements View.OnClickListener {
	final PayModeController owner;

	LeyingSelectStatusListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "img_pay_mode_leying_select_status");
		owner.toggleCinemaCardPay();
	}
}
