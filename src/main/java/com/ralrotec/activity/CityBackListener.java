/*
 * Sends every click to SelectCity.onBackPressed, so the button takes the same path as the back
 * key.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The city picker's back button: leaves as the back key does.
 */
class CityBackListener implements View.OnClickListener {
	final SelectCity activity;

	CityBackListener(SelectCity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
