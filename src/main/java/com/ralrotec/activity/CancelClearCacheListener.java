/*
 * Click handler for the clear-cache dialog's cancel button. It only dismisses the dialog and
 * leaves the image caches untouched.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "取消" in the clear-cache dialog.
 */
class CancelClearCacheListener implements View.OnClickListener {
	final MySettingInfoActivity activity;
	final MessageDialog dialog;

	CancelClearCacheListener(MySettingInfoActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
