/*
 * Reads CommonUtils.forceUpdate to choose between leaving and dismissing; the ignore choice is
 * stored through the shared preference helper.
 */
package com.ralrotec;

import android.view.View;
import android.widget.CheckBox;

import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.GlobalData;

/**
 * The second button of the update dialog. A disabled version ("退出") leaves the app. Otherwise
 * the dialog closes, and with "ignore" checked this version is not offered again.
 */
class ExitClickListener implements View.OnClickListener {
	final BasicActivity activity;
	final CheckBox ignoreBox;

	ExitClickListener(BasicActivity activity, CheckBox ignoreBox) {
		this.activity = activity;
		this.ignoreBox = ignoreBox;
	}

	@Override
	public void onClick(View v) {
		// A forced update returns before the checkbox is read, so nothing is stored.
		if (CommonUtils.forceUpdate) {
			activity.exitApp();
			return;
		}
		activity.updateDialog.dismiss();
		if (ignoreBox.isChecked()) {
			// The flag and the version it applies to are stored together.
			BasicActivity.getShareHelper().putBoolean("UPDATE", true);
			BasicActivity.getShareHelper().putSecureString("VERSION", GlobalData.latestVersion);
		}
	}
}
