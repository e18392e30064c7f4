/*
 * Declining the install only dismisses the dialog; the recharge page stays as it was and this
 * click starts no payment.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "取消" of the recharge page's install dialog.
 */
class InstallUnionPayCancelListener implements View.OnClickListener {
	final Recharge_Pay activity;
	final MessageDialog dialog;

	InstallUnionPayCancelListener(final Recharge_Pay activity_, final MessageDialog dialog_) {
		activity = activity_;
		dialog = dialog_;
	}

	@Override public void onClick(final View v) {
		dialog.dismiss();
	}
}
