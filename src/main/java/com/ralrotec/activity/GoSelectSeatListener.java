/*
 * Carries the chosen show, a HallInfo fixed when the dialog was built, from that dialog to the
 * activity's seat selection.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.widget.MessageDialog;

/**
 * "去选座" in the consecutive-show dialog of the cinemas showing a movie: closes it and opens the
 * seat map.
 */
class GoSelectSeatListener implements View.OnClickListener {
	final CinemaListFromHotlist activity;
	final MessageDialog dialog;
	final HallInfo show;

	GoSelectSeatListener(CinemaListFromHotlist activity, MessageDialog dialog, HallInfo show) {
		this.activity = activity;
		this.dialog = dialog;
		this.show = show;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first so the dialog is not left over the screen that gotoSelectSeats opens.
		dialog.dismiss();
		activity.gotoSelectSeats(show);
	}
}
