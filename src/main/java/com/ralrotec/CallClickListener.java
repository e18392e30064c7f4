/*
 * Keeps the dialog and number it was built with; onClick dismisses the dialog first, then hands
 * the number to the dialler as a tel: URI.
 */
package com.ralrotec;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "拨打" in the call dialog: closes it and opens the dialler on the number.
 */
class CallClickListener implements View.OnClickListener {
	final BasicActivity activity;
	final MessageDialog dialog;
	final String phone;

	CallClickListener(BasicActivity activity, MessageDialog dialog, String phone) {
		this.activity = activity;
		this.dialog = dialog;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// ACTION_DIAL only fills in the number and the user still places the call, so no call
		// permission is needed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
