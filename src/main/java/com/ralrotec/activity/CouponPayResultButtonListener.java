/*
 * Chooses the action from the button's current text: one label calls onUseClick, the other
 * onQueryClick, and any other text, such as the counting label, does nothing.
 */
package com.ralrotec.activity;

import android.view.View;

class CouponPayResultButtonListener implements View.OnClickListener {
	final Activity_CouponPayResult activity;

	CouponPayResultButtonListener(final Activity_CouponPayResult activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		if (activity.actionButton.getText().equals("立即使用")) {
			activity.onUseClick();
		} else if (activity.actionButton.getText().equals("查询结果")) {
			activity.onQueryClick();
		}
	}
}
