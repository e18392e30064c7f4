package com.ralrotec.activity.buy_ticket;

import android.view.View;

class CouponCancelListener implements View.OnClickListener {
	final CouponDialog owner;

	CouponCancelListener(final CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// When no coupon is chosen yet, the activity's loading view is hidden as well.
		if (owner.activity.selectedCoupon == null) {
			owner.activity.dismissLoadingView();
		}
		owner.dialog.dismiss();
	}
}
