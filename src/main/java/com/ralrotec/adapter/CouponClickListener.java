/*
 * Click handler for a coupon row's GalleryButton; it passes its stored Order to
 * CouponAdapter.showCouponDialog.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.model.Order;

class CouponClickListener implements View.OnClickListener {
	final CouponAdapter adapter;
	final Order coupon;

	CouponClickListener(CouponAdapter cinemaAdapter, Order coupon) {
		adapter = cinemaAdapter;
		this.coupon = coupon;
	}

	public void onClick(View view) {
		adapter.showCouponDialog(coupon);
	}
}
