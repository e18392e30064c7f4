/*
 * Toggles the option shown by cmbcCheck: payMode becomes 4, or -1 if 4 was already set.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class CouponPayCmbcClickListener implements View.OnClickListener {
	final Activity_CouponPay_New activity;

	CouponPayCmbcClickListener(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		LogUtil.debug("onClick", "btn_cmbc");
		activity.resetSelectorBackgrounds();
		// Because payMode is static, the choice is kept across activity instances until another
		// click changes it.
		if (Activity_CouponPay_New.payMode == 4) {
			Activity_CouponPay_New.payMode = -1;
			activity.cmbcCheck.setBackgroundResource(2130837553);
		} else {
			activity.cmbcCheck.setBackgroundResource(2130837554);
			Activity_CouponPay_New.payMode = 4;
			
			StatHelper.logAppEvent("LYOrderMerchantsBank");
		}
	}
}
