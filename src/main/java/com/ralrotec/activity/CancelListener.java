/*
 * Click handler that dismisses a MessageDialog. The activity is kept as a plain Activity, so
 * subclasses such as CancelSeatDialogListener can pass any screen.
 */
package com.ralrotec.activity;

import android.app.Activity;
import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "取消" in the consecutive-show dialog: it only closes the dialog.
 */
class CancelListener implements View.OnClickListener {
	final Activity activity;
	final MessageDialog dialog;

	CancelListener(Activity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
