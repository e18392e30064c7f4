/*
 * Bound to one HallInfo when the dialog is built. A click dismisses the dialog and opens seat
 * selection for that hall.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.widget.MessageDialog;

/**
 * "去选座" in the consecutive-show dialog of a cinema's schedule: closes it and opens the seat map.
 */
class ConfirmSeatListener implements View.OnClickListener {
	final SelectMovies_by_tab2 activity;
	final MessageDialog dialog;
	final HallInfo hall;

	ConfirmSeatListener(SelectMovies_by_tab2 activity, MessageDialog dialog, HallInfo hall) {
		this.activity = activity;
		this.dialog = dialog;
		this.hall = hall;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The tab index is read from the activity at click time. It is the position
		// ChildClickListener stored for the tapped show.
		activity.gotoSelectSeats(hall, activity.tabIndex);
	}
}
