/*
 * Puts a login field in focus and opens the keyboard as a deferred step. Being a Runnable, it can
 * be posted so that it runs after the field is laid out.
 */
package com.ralrotec.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Posted when the login screen shows a mode: puts the cursor in its first field and opens the
 * keyboard.
 */
class LoginFocusRunnable implements Runnable {
	final Login activity;
	final EditText editText;
	final boolean hasFocus;

	LoginFocusRunnable(Login activity, EditText editText, boolean hasFocus) {
		this.activity = activity;
		this.editText = editText;
		this.hasFocus = hasFocus;
	}

	@Override
	public void run() {
		// A field that already has focus is not asked for it again; either way the soft keyboard
		// is requested for that field.
		if (!hasFocus) {
			editText.requestFocus();
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
}
