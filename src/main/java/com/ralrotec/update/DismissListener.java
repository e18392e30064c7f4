/*
 * View click listener that closes the MessageDialog it holds; DialogHelper uses it as the confirm
 * button.
 */
package com.ralrotec.update;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

final class DismissListener implements View.OnClickListener {
	final MessageDialog dialog;

	DismissListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
