/*
 * Only dismisses the dialog it was given, leaving the dialler unopened and the activity unchanged.
 */
package com.ralrotec;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "取消" in the call dialog.
 */
class CancelCallListener implements View.OnClickListener {
	final BasicActivity activity;
	final MessageDialog dialog;

	CancelCallListener(BasicActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
