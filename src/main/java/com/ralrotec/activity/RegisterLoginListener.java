/*
 * Leaves registration for the account login and resets the tablet flag on the way.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

import com.ralrotec.config.CommonUtils;

/**
 * "已有账号，去登录" on the registration screen: closes it and shows the account login, the one
 * that opened it if there is one.
 */
class RegisterLoginListener implements View.OnClickListener {
	final Register activity;

	RegisterLoginListener(Register activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clears CommonUtils.isTablet before the switch, so the login is not shown in that mode.
		CommonUtils.isTablet = false;
		Intent intent = new Intent(activity, Login.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing Login forward and drops the screens above
		// it, instead of stacking a new Login.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
