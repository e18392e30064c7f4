/*
 * Validates the typed phone, then requests an SMS code for it.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.api.request.SmsResponse;

/**
 * "获取验证码" on the registration screen: sends the SMS code to the phone typed as the user name.
 */
class RegisterSendCodeListener implements View.OnClickListener {
	final Register activity;

	RegisterSendCodeListener(Register activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.usernameInput.getText().toString().trim();
		// An invalid number stops here with a toast, so no request goes out.
		if (!activity.isValidPhoneNumber(phone)) {
			activity.showToastThrottled("请输入正确的手机号");
			return;
		}
		// The number is kept on the activity, and the request is kept in smsResponse before it is
		// sent together with 332.
		activity.phoneNumber = phone;
		activity.smsResponse = new SmsResponse(phone);
		activity.startNetConnect(activity.smsResponse, 332);
	}
}
