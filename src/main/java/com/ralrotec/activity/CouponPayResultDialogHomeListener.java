/*
 * On click closes the given dialog, starts TabManager from the result activity and finishes that
 * activity, so going back does not return to it.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

import com.ralrotec.TabManager;
import com.ralrotec.widget.MessageDialog;

class CouponPayResultDialogHomeListener implements View.OnClickListener {
	final Activity_CouponPayResult activity;
	final MessageDialog dialog;

	CouponPayResultDialogHomeListener(final Activity_CouponPayResult activity_, final MessageDialog m_) {
		activity = activity_;
		dialog = m_;
	}

	@Override public void onClick(final View v) {
		dialog.dismiss();
		Intent i = new Intent(activity, TabManager.class);
		activity.startActivity(i);
		activity.finish();
	}
}
