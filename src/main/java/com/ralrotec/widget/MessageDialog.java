/*
 * Themed dialog built from a fixed layout whose title and buttons stay hidden until their setters
 * run. The buttons do not close it on their own, so each listener decides whether to call dismiss.
 */
package com.ralrotec.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotec.R;

/**
 * A message with up to two buttons. A title or a button shows only once it is set, and a button's
 * listener decides whether the dialog closes. type is not read.
 */
public class MessageDialog extends Dialog {
	public MessageDialog(Context context, int theme, int type) {
		super(context, theme);
		// The layout is set before any setter can look up its views.
		setContentView(R.layout.dialog_message);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Sets the window title and also fills the layout's own title view, which is the one
		// shown.
		super.setTitle(title);
		TextView titleView = (TextView) findViewById(R.id.dialog_title);
		titleView.setText(title);
		// The title view is made visible only here, so a dialog never given a title shows none.
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		((TextView) findViewById(R.id.dialog_message)).setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_positive, text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_negative, text, listener);
	}

	/**
	 * Each call replaces the button's earlier text and listener; a null listener leaves a visible
	 * button that does nothing.
	 */
	private void setButton(int id, String text, View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}
}
