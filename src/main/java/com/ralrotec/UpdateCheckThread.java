/*
 * Sets fileName and fileExtension on the activity before calling downloadFile with the configured
 * URL, off the main thread.
 */
package com.ralrotec;

import com.ralrotec.model.AppConfig;

/**
 * Starts the download of the latest version's APK, named after its version.
 */
class UpdateCheckThread extends Thread {
	final BasicActivity activity;

	UpdateCheckThread(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fileName = "update_" + AppConfig.versionName;
		activity.fileExtension = "apk";
		activity.downloadFile(AppConfig.downloadUrl);
	}
}
