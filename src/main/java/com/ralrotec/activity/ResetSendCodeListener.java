/*
 * Validates the typed phone, then requests a reset SMS code for it.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.api.request.ResetSmsResponse;

/**
 * "获取验证码" on the password reset: sends the SMS code to the account's phone.
 */
class ResetSendCodeListener implements View.OnClickListener {
	final ResetPassword activity;

	ResetSendCodeListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString().trim();
		// An invalid number ends the click with a toast, and nothing is sent.
		if (!activity.isValidPhoneNumber(phone)) {
			activity.showToastThrottled("请输入正确的手机号");
			return;
		}
		// The phone is kept on the activity, and the request is kept in smsResponse before it is
		// sent together with 3345.
		activity.phone = phone;
		activity.smsResponse = new ResetSmsResponse(phone);
		activity.startNetConnect(activity.smsResponse, 3345);
	}
}
