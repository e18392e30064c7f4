/*
 * Closes the MessageDialog passed in at construction when clicked, leaving the result activity as
 * it is.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

class CouponPayResultDialogCancelListener implements View.OnClickListener {
	final Activity_CouponPayResult activity;
	final MessageDialog dialog;

	CouponPayResultDialogCancelListener(final Activity_CouponPayResult activity_, final MessageDialog m_) {
		activity = activity_;
		dialog = m_;
	}

	@Override public void onClick(final View v) {
		dialog.dismiss();
	}
}
