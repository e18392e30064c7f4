/*
 * Passes the city currently selected in CommonUtils to the coupon detail's call dialog.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.config.CommonUtils;

/**
 * The hotline button of the coupon order detail: offers to call the number it shows.
 */
class HotlineClickListener implements View.OnClickListener {
	final CouponDetail activity;

	HotlineClickListener(CouponDetail activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showCallDialog(CommonUtils.selectedCity);
	}
}
