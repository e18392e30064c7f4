/*
 * Passes CommonUtils.selectedCity to the result activity's handleAction, reading that value at the
 * moment of each click.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.config.CommonUtils;

class CouponPayResultActionListener implements View.OnClickListener {
	final Activity_CouponPayResult activity;

	CouponPayResultActionListener(final Activity_CouponPayResult activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.handleAction(CommonUtils.selectedCity);
	}
}
