/*
 * When the selection moves, stores the new position in Tab1, then updates the movie info and
 * refreshes the list; losing the selection changes nothing.
 */
package com.ralrotec;

import android.view.View;
import android.widget.AdapterView;

class Tab1ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final Tab1 tab1;

	Tab1ItemSelectedListener(Tab1 tab1) {
		this.tab1 = tab1;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		tab1.currentPosition = position;
		tab1.updateMovieInfo();
		tab1.refreshList();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
