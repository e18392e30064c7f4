/*
 * Handles a tap on the CMBC row as a toggle on the shared static PayModeController.payMode.
 * Tapping the row while mode 4 is active clears it to -1. Otherwise the tap selects mode 4, ticks
 * payItem3Icon and logs a stat event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.R;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class CmbcClickListener implements View.OnClickListener {
	final PayModeController owner;

	CmbcClickListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "btn_cmbc");
		// The reset comes first so that, in either branch, only this row's icon is set afterwards.
		owner.resetPayItemIcons();
		if (PayModeController.payMode == 4) {
			PayModeController.payMode = -1;
			owner.payItem3Icon.setBackgroundResource(R.drawable.pay_unselect);
		} else {
			PayModeController.payMode = 4; // 招商银行支付
			owner.payItem3Icon.setBackgroundResource(R.drawable.pay_selected);

			StatHelper.logEvent(owner.payActivity, "LYOrderMerchantsBank");
		}
	}
}
