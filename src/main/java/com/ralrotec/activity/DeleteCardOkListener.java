/*
 * Confirms a card deletion by closing the dialog and then asking the detail page to remove the
 * card.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "确定" of the card detail page's delete dialog: removes the card.
 */
class DeleteCardOkListener implements View.OnClickListener {
	final MySingleCardsInfo activity;
	final MessageDialog dialog;

	DeleteCardOkListener(final MySingleCardsInfo activity_, final MessageDialog dialog_) {
		activity = activity_;
		dialog = dialog_;
	}

	@Override public void onClick(final View v) {
		// The dialog is dismissed before removeCard runs, so it is already gone whatever
		// removeCard then shows.
		dialog.dismiss();
		activity.removeCard();
	}
}
