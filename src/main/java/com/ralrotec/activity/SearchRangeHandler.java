/*
 * A message 0 always re-applies the highlight, but the stored range is read into the activity only
 * on the first one, so a range chosen later is not overwritten by the stored value.
 */
package com.ralrotec.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralrotec.LeyingTicketApp;

/**
 * Message 0, once the search range window has focus and its cells exist: selects the stored range
 * and highlights it.
 */
class SearchRangeHandler extends Handler {
	final SetSearchRange activity;
	private boolean selected;

	SearchRangeHandler(SetSearchRange activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (!selected) {
				// Reads key "0" with a default of 0, so with nothing stored the first cell is the
				// one selected.
				activity.selectedRange = LeyingTicketApp.getShareHelper().getInt("0", 0);
				selected = true;
			}
			highlight(activity);
		}
	}

	/** The selected range's cell orange, the others white. */
	static void highlight(SetSearchRange activity) {
		for (int i = 0; i < activity.dateGrid.getChildCount(); i++) {
			View cell = activity.dateGrid.getChildAt(i);
			cell.setBackgroundColor(i == activity.selectedRange ? Color.rgb(0xFF, 0x8C, 0x00) : Color.WHITE);
		}
	}
}
