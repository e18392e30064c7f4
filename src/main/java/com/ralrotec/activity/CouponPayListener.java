/*
 * Only finishes MyCouponListCenter and sets no result or Intent extra.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * "去支付": returns to the pay page, which reads the applied coupons and the new figures when it
 * resumes.
 */
class CouponPayListener implements View.OnClickListener {
	final MyCouponListCenter activity;

	CouponPayListener(MyCouponListCenter activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
