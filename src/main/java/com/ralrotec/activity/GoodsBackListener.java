/*
 * Delegates to onBackPressed, so the button takes exactly the same path as the hardware back key.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * Back button of the goods list.
 */
class GoodsBackListener implements View.OnClickListener {
	final MyGoodsList activity;

	GoodsBackListener(MyGoodsList activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
