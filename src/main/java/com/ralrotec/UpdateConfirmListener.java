/*
 * Dismisses the choice dialog before opening the progress one, so only one is up; the ignore
 * checkbox is kept but not read here.
 */
package com.ralrotec;

import android.view.View;
import android.widget.CheckBox;

/**
 * "Update" in the update dialog: closes it and downloads the new version with a progress dialog.
 */
class UpdateConfirmListener implements View.OnClickListener {
	final BasicActivity activity;
	final CheckBox ignoreBox;

	UpdateConfirmListener(BasicActivity activity, CheckBox ignoreBox) {
		this.activity = activity;
		this.ignoreBox = ignoreBox;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		activity.showUpdateProgressDialog();
	}
}
