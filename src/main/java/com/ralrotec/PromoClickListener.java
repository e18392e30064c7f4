/*
 * Delegates to Tab1.openPromoDetail, which decides which promotion is current; the tapped view is
 * ignored.
 */
package com.ralrotec;

import android.view.View;

/**
 * The movies tab's promotion image: opens the current promotion's detail.
 */
class PromoClickListener implements View.OnClickListener {
	final Tab1 tab1;

	PromoClickListener(Tab1 tab1) {
		this.tab1 = tab1;
	}

	@Override
	public void onClick(View v) {
		tab1.openPromoDetail();
	}
}
