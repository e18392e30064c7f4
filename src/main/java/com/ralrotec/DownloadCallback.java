/*
 * xUtils calls these methods as the file arrives; progress goes to the activity as a percentage
 * message, and both ending paths clear downloadHandler and close the progress dialog before
 * acting.
 */
package com.ralrotec;

import android.content.Intent;
import android.net.Uri;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * The APK download of an update: reports the progress, then opens the installer on the file.
 */
class DownloadCallback extends RequestCallBack<File> {
	final BasicActivity activity;

	DownloadCallback(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoading(long total, long current) {
		// An unknown length (zero or less) sends nothing, which also avoids dividing by zero; e.g.
		// 512 of 2048 bytes sends 25.
		if (total > 0) {
			activity.sendMessageWithArg(0, (int) (current * 100 / total));
		}
	}

	@Override
	public void onSuccess(File result) {
		activity.downloadHandler = null;
		activity.progressDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(Exception error, String msg) {
		activity.downloadHandler = null;
		activity.progressDialog.dismiss();
		activity.showToastThrottled("下载失败，请稍后再试");
	}
}
