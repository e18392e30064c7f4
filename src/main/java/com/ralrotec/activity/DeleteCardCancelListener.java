/*
 * Holds the delete dialog and its page. A click only dismisses the dialog and leaves the card and
 * the page untouched.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "取消" of the card detail page's delete dialog: the card stays.
 */
class DeleteCardCancelListener implements View.OnClickListener {
	final MySingleCardsInfo activity;
	final MessageDialog dialog;

	DeleteCardCancelListener(final MySingleCardsInfo activity_, final MessageDialog dialog_) {
		activity = activity_;
		dialog = dialog_;
	}

	@Override public void onClick(final View v) {
		dialog.dismiss();
	}
}
