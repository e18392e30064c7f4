/*
 * Hands the tap to Tab4.startConnect; AvatarClickListener inherits this, so both views behave the
 * same.
 */
package com.ralrotec;

import android.view.View;

/**
 * A tap on the user name in the mine tab opens the account screen.
 */
class UsernameClickListener implements View.OnClickListener {
	final Tab4 tab4;

	UsernameClickListener(Tab4 tab4) {
		this.tab4 = tab4;
	}

	@Override
	public void onClick(View v) {
		tab4.startConnect();
	}
}
