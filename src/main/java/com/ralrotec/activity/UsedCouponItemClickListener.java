/*
 * Maps a tapped position into the static TicketsCouponHistory.couponList and starts CouponDetail
 * with that order's number and this listener's couponType.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralrotec.model.OrderItem;

/**
 * A tap on one of the logged-in user's coupon orders opens its detail (couponType 0: loaded with
 * the session).
 */
class UsedCouponItemClickListener implements AdapterView.OnItemClickListener {
	final TicketsCouponHistory activity;
	/** 0 for the logged-in user, 1 for the verified phone. */
	int couponType = 0;

	UsedCouponItemClickListener(TicketsCouponHistory activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes couponList directly, so that list must line up with the adapter's
		// rows.
		OrderItem order = (OrderItem) TicketsCouponHistory.couponList.get(position);
		Intent intent = new Intent(activity, CouponDetail.class);
		intent.putExtra("id", order.orderNo);
		// Sends 0 unless couponType was set on this field before the tap.
		intent.putExtra("couponType", couponType);
		activity.startActivity(intent);
	}
}
