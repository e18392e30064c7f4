/*
 * Only passes the context and theme to Dialog; the caller sets its content.
 */
package com.ralrotec.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that offers a new version; BasicActivity gives it the update_dialog layout.
 */
public class UpdateDialog extends Dialog {
	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}
}
