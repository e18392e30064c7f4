/*
 * Marks UnionPay (mode 5) as the choice in ThirdPartyPayDialog. It clears all four checks, ticks
 * the UnionPay row and stores 5 in the dialog's selectedMode, not the static payMode, then logs a
 * stat event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.R;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class UnionPayPayListener implements View.OnClickListener {
	final ThirdPartyPayDialog owner;

	UnionPayPayListener(final ThirdPartyPayDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("onClick", "btn_union_pay");
		owner.clearChecks();
		owner.unionPayCheck.setBackgroundResource(R.drawable.pay_third_selected);
		owner.selectedMode = 5; // 银联支付

		StatHelper.logEvent(owner.activity, "LYOrderUnionpay");
	}
}
