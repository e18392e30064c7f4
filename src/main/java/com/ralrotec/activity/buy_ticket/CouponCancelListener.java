package com.ralrotec.activity.buy_ticket;

import android.view.View;

class CouponCancelListener implements View.OnClickListener {
	final CouponDialog owner;

	CouponCancelListener(final CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A coupon applied from the list is unticked again when its combo is not chosen.
		if (owner.activity.applyRequest != null) {
			owner.activity.uncheckSelectedCoupon();
		}
		owner.dialog.dismiss();
	}
}
