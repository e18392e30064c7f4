/*
 * Adds no behaviour of its own: construction goes straight to the parent, which sets couponType 1.
 */
package com.ralrotec.activity;

/**
 * The same handler as ExpiredCouponItemClickListener, under the name TicketsCouponHistory's
 * second expired-list branch uses.
 */
class ExpiredCouponListClickListener extends ExpiredCouponItemClickListener {

	ExpiredCouponListClickListener(TicketsCouponHistory activity) {
		super(activity);
	}
}
