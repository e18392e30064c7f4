/*
 * Click handler shared by two screens. It keeps the screen as a plain Activity and sends every
 * click to that screen's onBackPressed.
 */
package com.ralrotec.activity;

import android.app.Activity;
import android.view.View;

/**
 * The back button of the search range (going back saves the range) and of a cinema's movie list.
 */
class BackPressListener implements View.OnClickListener {
	final Activity activity;

	/**
	 * The two typed constructors limit which screens can use this listener. Both store into the
	 * same Activity field.
	 */
	BackPressListener(SetSearchRange activity) {
		this.activity = activity;
	}

	BackPressListener(SelectMovies_by_tab2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
