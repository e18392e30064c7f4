/*
 * Closes backDialog if the field is set and then nulls it, so a repeated click does nothing.
 */
package com.ralrotec.activity;

import android.view.View;

class CouponPayDismissDialogListener implements View.OnClickListener {
	final Activity_CouponPay_New activity;

	CouponPayDismissDialogListener(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		if (activity.backDialog != null) {
			activity.backDialog.dismiss();
			activity.backDialog = null;
		}
	}
}
