/*
 * Toggles the option shown by unionPayCheck: a click sets the static payMode to 5, or clears it to
 * -1 when 5 was already chosen, and sets the matching check background.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class CouponPayUnionPayClickListener implements View.OnClickListener {
	final Activity_CouponPay_New activity;

	CouponPayUnionPayClickListener(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		LogUtil.debug("onClick", "btn_union_pay");
		activity.resetSelectorBackgrounds();
		if (Activity_CouponPay_New.payMode == 5) {
			Activity_CouponPay_New.payMode = -1;
			activity.unionPayCheck.setBackgroundResource(2130837553);
		} else {
			activity.unionPayCheck.setBackgroundResource(2130837554);
			Activity_CouponPay_New.payMode = 5;
			
			// Logged only on selection, so clearing the option sends no event.
			StatHelper.logAppEvent("LYOrderUnionpay");
		}
	}
}
