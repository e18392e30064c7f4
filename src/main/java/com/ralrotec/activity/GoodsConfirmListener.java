/*
 * Confirming only finishes MyGoodsList and hands nothing over here; the pay page relies on the
 * state MyGoodsList already keeps.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * Confirms the goods: back to the pay page, which reads the totals and goodsJson MyGoodsList
 * keeps.
 */
class GoodsConfirmListener implements View.OnClickListener {
	final MyGoodsList activity;

	GoodsConfirmListener(MyGoodsList activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
