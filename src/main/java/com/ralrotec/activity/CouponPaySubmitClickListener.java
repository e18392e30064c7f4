/*
 * Picks a payment path from the static selectMode_Leying flag, payMode and payAmount, then
 * dismisses confirmDialog in every case.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.api.request.PayDataTask;

class CouponPaySubmitClickListener implements View.OnClickListener {
	final Activity_CouponPay_New activity;

	CouponPaySubmitClickListener(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		// With nothing left to pay, taskStep becomes 1 and a new PayDataTask is started with 992.
		if (Activity_CouponPay_New.selectMode_Leying && activity.payAmount == 0) {
			activity.taskStep = 1;
			activity.payDataTask = new PayDataTask();

			activity.startNetConnect(activity.payDataTask, 992);
			activity.payTypeName = "账户余额支付";
		} else if (!Activity_CouponPay_New.selectMode_Leying && Activity_CouponPay_New.payMode >= 2) {
			activity.requestPayment(false);
		} else if (Activity_CouponPay_New.selectMode_Leying && activity.payAmount > 0 && Activity_CouponPay_New.payMode >= 2) {
			activity.payTypeName = "混合支付";
			activity.requestPayment(true);
		}
		activity.confirmDialog.dismiss();
	}
}
