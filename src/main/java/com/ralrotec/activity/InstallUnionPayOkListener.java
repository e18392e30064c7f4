/*
 * Accepting the install closes the dialog, then calls the UnionPay SDK's openPayHelp with the
 * recharge activity as context, which leaves the recharge page underneath.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.widget.MessageDialog;
import com.unionpay.UPPayAssistEx;

/**
 * "确定" of the recharge page's install dialog: opens the UnionPay plugin's installer.
 */
class InstallUnionPayOkListener implements View.OnClickListener {
	final Recharge_Pay activity;
	final MessageDialog dialog;

	InstallUnionPayOkListener(final Recharge_Pay activity_, final MessageDialog dialog_) {
		activity = activity_;
		dialog = dialog_;
	}

	@Override public void onClick(final View v) {
		dialog.dismiss();
		UPPayAssistEx.openPayHelp(activity);
	}
}
