/*
 * Sets the version label from CommonUtils.appVersion and wires three views: the logo to
 * ScreenInfoClickListener, which counts taps in clickCount, and back and the agreement link to
 * this activity's onClick.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.config.CommonUtils;

/**
 * About the app: its version and the terms of service. Tapping the logo 20 and 30 times shows the
 * screen's width and height.
 */
public class About extends NetworkActiviy {
	/** Taps on the logo, counted by ScreenInfoClickListener. */
	int clickCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.about_version)).setText("版本 " + CommonUtils.appVersion);
		findViewById(R.id.about_logo).setOnClickListener(new ScreenInfoClickListener(this));
		findViewById(R.id.about_back).setOnClickListener(this);
		findViewById(R.id.about_agreement).setOnClickListener(this);
	}

	/**
	 * Lets ScreenInfoClickListener show its message through this screen's toast.
	 */
	void showMessage(String message) {
		showToast(message);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.about_agreement) {
			startActivity(new Intent(this, ServiceAgreement.class));
		} else {
			// Any view other than the agreement link, in practice the back button, closes the
			// screen.
			onBackPressed();
		}
	}
}
