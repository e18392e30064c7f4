package com.ralrotec.activity;

import android.view.View;

/**
 * The recharge page's back button: the same path as the back key.
 */
class BackClickListener2 implements View.OnClickListener {
	final Recharge_Pay activity;

	BackClickListener2(final Recharge_Pay activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		activity.onBackPressed();
	}
}
