/*
 * Click handler for the clear-cache dialog's confirm button. The dialog is dismissed before
 * MySettingInfoActivity.clearImageCache runs, so it is closed before clearing starts.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "确定" in the clear-cache dialog: clears the image caches.
 */
class ConfirmClearCacheListener implements View.OnClickListener {
	final MySettingInfoActivity activity;
	final MessageDialog dialog;

	ConfirmClearCacheListener(MySettingInfoActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.clearImageCache();
	}
}
