/*
 * Marks Alipay WAP (mode 3) as the choice in ThirdPartyPayDialog. It clears all four checks, ticks
 * the WAP row and stores 3 in the dialog's selectedMode; the static payMode is left unchanged. It
 * then logs a stat event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.R;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class AlipayWapPayListener implements View.OnClickListener {
	final ThirdPartyPayDialog owner;

	AlipayWapPayListener(final ThirdPartyPayDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "btn_alipay_wap");
		owner.clearChecks();
		owner.alipayWapCheck.setBackgroundResource(R.drawable.pay_third_selected);
		owner.selectedMode = 3; // 支付宝手机支付

		StatHelper.logEvent(owner.activity, "LYOrderAlipayWeb");
	}
}
