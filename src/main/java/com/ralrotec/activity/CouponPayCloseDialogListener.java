/*
 * Dismisses the activity's confirmDialog on click, so that dialog must already exist when the
 * bound view is tapped.
 */
package com.ralrotec.activity;

import android.view.View;

class CouponPayCloseDialogListener implements View.OnClickListener {
	final Activity_CouponPay_New activity;

	CouponPayCloseDialogListener(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.confirmDialog.dismiss();
	}
}
