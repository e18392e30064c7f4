package com.ralrotec.activity;

import android.view.View;

/**
 * The city picker's back button: leaves as the back key does.
 */
class BackClickListener3 implements View.OnClickListener {
	final SelectCity activity;

	BackClickListener3(SelectCity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
