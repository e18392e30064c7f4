/*
 * Item click handler over the static MyCouponListCenter.couponList, whose entries are Order
 * objects indexed by list position.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralrotec.model.Order;

/**
 * A tap on a coupon of the list in order mode: an applied coupon is taken off the order, a usable
 * one is applied. The "my coupons" mode only shows the list.
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final MyCouponListCenter activity;

	CouponItemClickListener(MyCouponListCenter activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Order order = (Order) MyCouponListCenter.couponList.get(position);
		// The Order is fetched before this check, so the position must be in range even when the
		// tap does nothing.
		if (!activity.hasHall) {
			return;
		}
		if (order.checked) {
			activity.selectedCoupon = order;
			activity.removeCoupon(order);
		} else if (!"0".equals(order.valid)) {
			activity.selectedCoupon = order;
			activity.applyCoupon(order);
		}
	}
}
