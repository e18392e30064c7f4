/*
 * Handles a tap on the Alipay WAP row as a toggle on the shared static PayModeController.payMode.
 * Tapping the row while mode 3 is active clears it to -1. Otherwise the tap selects mode 3, ticks
 * payItem2Icon and logs a stat event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.R;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class AlipayWapClickListener implements View.OnClickListener {
	final PayModeController owner;

	AlipayWapClickListener(final PayModeController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "btn_alipay_wap");
		// The reset comes first so that, in either branch, only this row's icon is set afterwards.
		owner.resetPayItemIcons();
		if (PayModeController.payMode == 3) {
			PayModeController.payMode = -1;
			owner.payItem2Icon.setBackgroundResource(R.drawable.pay_unselect);
		} else {
			PayModeController.payMode = 3; // 支付宝手机支付
			owner.payItem2Icon.setBackgroundResource(R.drawable.pay_selected);

			StatHelper.logEvent(owner.payActivity, "LYOrderAlipayWeb");
		}
	}
}
