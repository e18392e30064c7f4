/*
 * The tapped view is not read and no city is passed. The click only calls
 * SelectCity.onBackPressed, which handles any saving.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * A tap on the current city keeps it and closes the picker (on first use the back path stores
 * the default city as the choice).
 */
class CityClickListener implements View.OnClickListener {
	final SelectCity activity;

	CityClickListener(SelectCity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
