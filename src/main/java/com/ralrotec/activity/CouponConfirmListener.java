/*
 * Passes the field's raw, untrimmed text to MyCouponListCenter.checkCouponCode with false as the
 * second argument.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The "use" button beside the coupon code field: checks the typed code without the default
 * captcha.
 */
class CouponConfirmListener implements View.OnClickListener {
	final MyCouponListCenter activity;

	CouponConfirmListener(MyCouponListCenter activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.checkCouponCode(activity.couponCodeInput.getText().toString(), false);
	}
}
