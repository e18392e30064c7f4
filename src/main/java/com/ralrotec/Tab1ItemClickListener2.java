/*
 * Stores the tapped row in Tab1.currentPosition first, so onItemAction(1) runs with that position
 * already set.
 */
package com.ralrotec;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the hot movies list: that movie's detail.
 */
class Tab1ItemClickListener2 implements AdapterView.OnItemClickListener {
	final Tab1 tab1;

	Tab1ItemClickListener2(Tab1 tab1) {
		this.tab1 = tab1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		tab1.currentPosition = position;
		tab1.onItemAction(1);
	}
}
