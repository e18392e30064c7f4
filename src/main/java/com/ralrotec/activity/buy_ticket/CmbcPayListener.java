/*
 * Marks CMBC (mode 4) as the choice in ThirdPartyPayDialog. It clears all four checks, ticks the
 * CMBC row and stores 4 in the dialog's selectedMode, not in the static payMode, then logs a stat
 * event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.R;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class CmbcPayListener implements View.OnClickListener {
	final ThirdPartyPayDialog owner;

	CmbcPayListener(final ThirdPartyPayDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "btn_cmbc");
		owner.clearChecks();
		owner.cmbcCheck.setBackgroundResource(R.drawable.pay_third_selected);
		owner.selectedMode = 4; // 招商银行支付

		StatHelper.logEvent(owner.activity, "LYOrderMerchantsBank");
	}
}
