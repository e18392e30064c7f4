/*
 * Routes a click to the activity's superBackPressed method, the same call the retry listener
 * makes.
 */
package com.ralrotec.activity;

import android.view.View;

class CouponPayConfirmClickListener implements View.OnClickListener {
	final Activity_CouponPay_New activity;


	CouponPayConfirmClickListener(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.superBackPressed();
	}
}
