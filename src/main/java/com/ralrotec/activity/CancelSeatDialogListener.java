/*
 * Adds only a constructor that limits the activity to CinemaListFromHotlist. CancelListener
 * handles the clicks.
 */
package com.ralrotec.activity;

import com.ralrotec.widget.MessageDialog;

/**
 * CancelListener for the cinemas showing a movie.
 */
class CancelSeatDialogListener extends CancelListener {

	CancelSeatDialogListener(CinemaListFromHotlist activity, MessageDialog dialog) {
		super(activity, dialog);
	}
}
