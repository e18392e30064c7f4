/*
 * Install-button handler: it opens the file at apkPath with the system package installer after
 * widening the file's permissions.
 */
package com.ralrotec.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InstallClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;
	final String apkPath;
	final Context context;

	InstallClickListener(UpdateChecker checker, String apkPath, Context context) {
		this.checker = checker;
		this.apkPath = apkPath;
		this.context = context;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Mode 644 lets other processes, the installer among them, read the file.
		DialogHelper.chmodFile("644", apkPath);
		Intent localIntent = new Intent("android.intent.action.VIEW");
		// 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when context is not an Activity.
		localIntent.addFlags(268435456);
		String str = "file://" + apkPath;
		localIntent.setDataAndType(Uri.parse(str), "application/vnd.android.package-archive");
		context.startActivity(localIntent);
	}
}
