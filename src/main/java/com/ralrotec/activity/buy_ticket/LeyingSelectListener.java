/*
 * Forwards taps on its view to PayModeController.toggleLeyingPay. The toggling itself, and any
 * state it changes, lives in the controller.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.util.LogUtil;

class LeyingSelectListener implements View.OnClickListener {
	final PayModeController owner;

	LeyingSelectListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "img_pay_mode_leying_select_status");
		owner.toggleLeyingPay();
	}
}
