/*
 * Themed dialog with a spinner and one text line, built from a fixed layout.
 */
package com.ralrotec.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralrotec.R;

/**
 * A spinner with a line of text, shown while a request is running.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		// The layout is set here, so setMessage can find its text view as soon as the dialog
		// exists.
		setContentView(R.layout.dialog_loading);
	}

	/**
	 * The usual way to build one, with the app's dialog theme.
	 */
	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context, R.style.dialog);
	}

	/**
	 * Can be called before show, because the layout is already set.
	 */
	public void setMessage(String message) {
		((TextView) findViewById(R.id.loading_message)).setText(message);
	}
}
