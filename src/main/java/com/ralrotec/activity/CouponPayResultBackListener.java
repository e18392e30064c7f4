/*
 * Forwards a click to the result activity's onBackPressed, giving this view the same handling as
 * back.
 */
package com.ralrotec.activity;

import android.view.View;

class CouponPayResultBackListener implements View.OnClickListener {
	final Activity_CouponPayResult activity;

	CouponPayResultBackListener(final Activity_CouponPayResult activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.onBackPressed();
	}
}
