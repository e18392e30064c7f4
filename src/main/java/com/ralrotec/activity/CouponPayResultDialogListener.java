/*
 * Dismisses the given dialog and, only when payType equals "success" ignoring case, opens the
 * result screen with a PayType extra; any other payType just closes the dialog.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

import com.ralrotec.widget.MessageDialog;

class CouponPayResultDialogListener implements View.OnClickListener {
	final Activity_CouponPay_New activity;
	final MessageDialog dialog;
	final String payType;

	CouponPayResultDialogListener(final Activity_CouponPay_New activity_, final MessageDialog m_, final String payType_) {
		activity = activity_;
		dialog = m_;
		payType = payType_;
	}

	@Override public void onClick(final View v) {
		dialog.dismiss();
		// payType must be non-null, since equalsIgnoreCase is called on it.
		if (payType.equalsIgnoreCase("success")) {
			Intent i = new Intent(activity, Activity_CouponPayResult.class);
			i.putExtra("PayType", "银联在线支付");
			activity.startActivity(i);
		}

	}
}
