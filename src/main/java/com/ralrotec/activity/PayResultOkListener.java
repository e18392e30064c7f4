/*
 * Handles the button of the result dialog, which is built with the payment result string. Only
 * "success", compared ignoring case, leads anywhere.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

import com.ralrotec.cinemacard.Recharge_Result_Refresh;
import com.ralrotec.widget.MessageDialog;

/**
 * "确定" of the UnionPay result dialog: a paid recharge goes on to the recharge result page,
 * any other answer stays on the recharge page.
 */
class PayResultOkListener implements View.OnClickListener {
	final Recharge_Pay activity;
	final MessageDialog dialog;
	final String payResult;

	PayResultOkListener(final Recharge_Pay activity_, final MessageDialog dialog_, final String payResult_) {
		activity = activity_;
		dialog = dialog_;
		payResult = payResult_;
	}

	@Override public void onClick(final View v) {
		dialog.dismiss();
		// Any other result, for example "fail" or "cancel", just closes the dialog.
		if (payResult.equalsIgnoreCase("success")) {
			Intent intent = new Intent(activity, Recharge_Result_Refresh.class);
			intent.putExtra("orderId", activity.orderId);
			// amount goes as a String extra, so 50 becomes "50"; orderId also comes from the
			// recharge activity.
			intent.putExtra("sum", "" + activity.amount);
			activity.startActivity(intent);
			// Recharge_Pay is finished so that going back from the result page does not return to
			// it.
			activity.finish();
		}
	}
}
