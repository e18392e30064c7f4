/*
 * Sends the button press to ServiceAgreement.onBackPressed, so the button and the system back key
 * behave alike.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The back button of the terms of service.
 */
class AgreementBackListener implements View.OnClickListener {
	final ServiceAgreement activity;

	AgreementBackListener(ServiceAgreement activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
