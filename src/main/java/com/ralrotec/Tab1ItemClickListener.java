/*
 * Handles list item clicks on Tab1: a click on the position already current, with movieListType 1
 * or 2, calls onItemAction(1), and each click then becomes the current position.
 */
package com.ralrotec;

import android.view.View;
import android.widget.AdapterView;

class Tab1ItemClickListener implements AdapterView.OnItemClickListener {
	final Tab1 tab1;

	Tab1ItemClickListener(Tab1 tab1) {
		this.tab1 = tab1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ((tab1.movieListType == 1) && (tab1.currentPosition == position)) {
			tab1.onItemAction(1);
		} else if ((tab1.movieListType == 2)
				&& (tab1.currentPosition == position)) {
			tab1.onItemAction(1);
		}
		tab1.currentPosition = position;
	}
}
