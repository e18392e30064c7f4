/*
 * Shares the activity's downloadHandler field with DownloadCallback, which nulls it when the
 * download ends; a null field means there is nothing left to cancel.
 */
package com.ralrotec;

import android.content.DialogInterface;

/**
 * "取消" in the download progress dialog: stops the download.
 */
class CancelUpdateListener implements DialogInterface.OnClickListener {
	final BasicActivity activity;

	CancelUpdateListener(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.downloadHandler != null) {
			activity.downloadHandler.cancel();
			activity.downloadHandler = null;
		}
	}
}
