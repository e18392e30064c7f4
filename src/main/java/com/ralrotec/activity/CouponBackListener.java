/*
 * Sends every click to MyCouponListCenter.onBackPressed, so the button takes the same path as the
 * back key.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * Back button of the coupon centre.
 */
class CouponBackListener implements View.OnClickListener {
	final MyCouponListCenter activity;

	CouponBackListener(MyCouponListCenter activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
