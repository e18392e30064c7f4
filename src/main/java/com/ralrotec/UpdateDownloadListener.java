/*
 * The body is empty, so downloadHandler stays set and the download keeps running while the dialog
 * goes away.
 */
package com.ralrotec;

import android.content.DialogInterface;

/**
 * "后台下载" in the download progress dialog: the dialog closes and the download goes on.
 */
class UpdateDownloadListener implements DialogInterface.OnClickListener {
	final BasicActivity activity;

	UpdateDownloadListener(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
