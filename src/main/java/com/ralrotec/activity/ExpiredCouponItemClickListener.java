/*
 * Reuses UsedCouponItemClickListener's item handling and differs from it only in the couponType it
 * sets.
 */
package com.ralrotec.activity;

/**
 * A tap on a coupon order of the verified phone opens its detail (couponType 1: loaded with the
 * phone).
 */
class ExpiredCouponItemClickListener extends UsedCouponItemClickListener {

	ExpiredCouponItemClickListener(TicketsCouponHistory activity) {
		super(activity);
		// Set after super, so it overrides the parent constructor's value.
		couponType = 1;
	}
}
