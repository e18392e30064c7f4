/*
 * Forwards item taps from the saved-card list to its MyCardsList activity, passing only the row
 * position so the activity picks which card to show.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a saved card (the card list opened from the account page) opens the card's detail.
 */
class SavedCardItemClickListener implements AdapterView.OnItemClickListener {
	final MyCardsList activity;

	SavedCardItemClickListener(final MyCardsList activity_) {
		activity = activity_;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showCardInfo(position);
	}
}
