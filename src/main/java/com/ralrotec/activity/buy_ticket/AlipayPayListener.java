/*
 * Marks Alipay (mode 2) as the choice in ThirdPartyPayDialog. It clears all four check icons,
 * ticks the Alipay one and stores 2 in the dialog's own selectedMode, leaving the static payMode
 * untouched, then logs a stat event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.R;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class AlipayPayListener implements View.OnClickListener {
	final ThirdPartyPayDialog owner;

	AlipayPayListener(final ThirdPartyPayDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "btn_alipay");
		owner.clearChecks();
		owner.alipayCheck.setBackgroundResource(R.drawable.pay_third_selected); // 支付宝安全支付打勾
		owner.selectedMode = 2;

		StatHelper.logEvent(owner.activity, "LYOrderAlipay");
	}
}
