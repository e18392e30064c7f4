package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

class CouponPayAlipayWapClickListener implements View.OnClickListener {
	final Activity_CouponPay_New activity;

	CouponPayAlipayWapClickListener(final Activity_CouponPay_New activity_) {
		activity = activity_;
	}

	@Override public void onClick(final View v) {
		LogUtil.debug("onClick", "btn_alipay_wap");
		activity.resetSelectorBackgrounds();
		if (Activity_CouponPay_New.payMode == 3) {
			Activity_CouponPay_New.payMode = -1;
			activity.alipayWapCheck.setBackgroundResource(2130837553);
		} else {
			activity.alipayWapCheck.setBackgroundResource(2130837554);
			Activity_CouponPay_New.payMode = 3;
			
			// The event is logged only when the option becomes selected, not when it is cleared.
			StatHelper.logAppEvent("LYOrderAlipayWeb");
		}
	}
}
