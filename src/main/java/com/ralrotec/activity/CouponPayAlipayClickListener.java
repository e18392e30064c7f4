/*
 * Toggles the option shown by alipayCheck: a click sets the static payMode, shared with the
 * activity and the submit listener, to 2, or back to -1 when 2 was already chosen.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class CouponPayAlipayClickListener implements View.OnClickListener {
	final Activity_CouponPay_New activity;

	CouponPayAlipayClickListener(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		LogUtil.debug("onClick", "btn_alipay");
		activity.resetSelectorBackgrounds();
		// resetSelectorBackgrounds runs first, so the background set below is the one left on this
		// view.
		if (Activity_CouponPay_New.payMode == 2) {
			Activity_CouponPay_New.payMode = -1;
			activity.alipayCheck.setBackgroundResource(2130837553);
		} else {
			activity.alipayCheck.setBackgroundResource(2130837554);
			Activity_CouponPay_New.payMode = 2;
			
			StatHelper.logAppEvent("LYOrderAlipay");
		}
	}
}
