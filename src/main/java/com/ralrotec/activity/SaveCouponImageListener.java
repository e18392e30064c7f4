/*
 * Delegates to the coupon detail's saveCouponImage, which does all the work of saving.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The coupon order detail's button (shown for a successful order): saves the coupon as an image.
 */
class SaveCouponImageListener implements View.OnClickListener {
	final CouponDetail activity;

	SaveCouponImageListener(CouponDetail activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.saveCouponImage();
	}
}
