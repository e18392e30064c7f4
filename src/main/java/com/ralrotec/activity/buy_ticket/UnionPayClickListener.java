/*
 * Handles a tap on the UnionPay row as a toggle on the shared static PayModeController.payMode.
 * Tapping the row while mode 5 is active clears it to -1. Otherwise the tap selects mode 5, ticks
 * payItem4Icon and logs a stat event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.R;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class UnionPayClickListener implements View.OnClickListener {
	final PayModeController owner;

	UnionPayClickListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "btn_union_pay");
		// The reset comes first so that, in either branch, only this row's icon is set afterwards.
		owner.resetPayItemIcons();
		if (PayModeController.payMode == 5) {
			PayModeController.payMode = -1;
			owner.payItem4Icon.setBackgroundResource(R.drawable.pay_unselect);
		} else {
			owner.payItem4Icon.setBackgroundResource(R.drawable.pay_selected);
			PayModeController.payMode = 5; // 银联支付

			StatHelper.logEvent(owner.payActivity, "LYOrderUnionpay");
		}
	}
}
