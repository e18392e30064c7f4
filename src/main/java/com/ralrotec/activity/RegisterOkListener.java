package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "确定" of the card detail page's delete dialog: removes the card.
 */
class RegisterOkListener implements View.OnClickListener {
	final MySingleCardsInfo activity;
	final MessageDialog dialog;

	RegisterOkListener(final MySingleCardsInfo activity_, final MessageDialog dialog_) {
		activity = activity_;
		dialog = dialog_;
	}

	@Override public void onClick(final View v) {
		dialog.dismiss();
		activity.removeCard();
	}
}
