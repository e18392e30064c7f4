/*
 * Handles a tap on the Alipay row of the pay-mode list as a toggle on the shared static
 * PayModeController.payMode. A second tap on the row that is already selected clears the mode to
 * -1. Otherwise the tap selects mode 2 and logs a stat event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.R;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class AlipayClickListener implements View.OnClickListener {
	final PayModeController owner;

	AlipayClickListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "btn_alipay");
		// Runs before either branch, so the icons are reset both when a mode is selected and when
		// it is cleared.
		owner.resetPayItemIcons();
		if (PayModeController.payMode == 2) {
			PayModeController.payMode = -1;
			owner.payItem1Icon.setBackgroundResource(R.drawable.pay_unselect);
		} else {
			owner.payItem1Icon.setBackgroundResource(R.drawable.pay_selected); // 支付宝安全支付打勾
			PayModeController.payMode = 2;

			StatHelper.logEvent(owner.payActivity, "LYOrderAlipay");
		}
	}
}
