/*
 * Delegates to onBackPressed, so any back handling that Recharge_Pay has applies to this button
 * too.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The recharge page's back button: the same path as the back key.
 */
class RechargeBackListener implements View.OnClickListener {
	final Recharge_Pay activity;

	RechargeBackListener(final Recharge_Pay activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.onBackPressed();
	}
}
