/*
 * Overrides nothing, so a coming-movie row also runs onItemAction(1) with its position.
 */
package com.ralrotec;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the coming movies list: that movie's detail, with its reminder.
 */
class Tab1ItemClickListener3 extends Tab1ItemClickListener2 {

	Tab1ItemClickListener3(Tab1 tab1) {
		super(tab1);
	}
}
