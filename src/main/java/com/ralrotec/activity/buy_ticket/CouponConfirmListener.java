package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.model.CartItem;

class CouponConfirmListener implements View.OnClickListener {
	final CouponDialog owner;

	CouponConfirmListener(final CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Applies only the first item with quantity above zero, then closes and refreshes. A
		// coupon applied from the list goes through addCouponAfterApply and a typed code through
		// addCoupon. If no item qualifies, nothing happens.
		if (CouponDialog.selectedCount == 1) {
			for (int index = 0; index < owner.couponAdapter.getCount(); index++) {
				CartItem item = owner.couponAdapter.getComboItem(index);
				if (item.quantity > 0) {
					if (owner.activity.applyRequest != null) {
						owner.activity.addCouponAfterApply(item);
					} else {
						owner.activity.addCoupon(item);
					}
					owner.dialog.dismiss();
					owner.activity.onResume(); // 刷新界面
					return;
				}
			}
		} else {
			owner.activity.showToastThrottled("请选择套餐~");
		}
	}
}
