/*
 * Reads four fields, checks them in a fixed order, and sends one of two requests depending on
 * quickBuyFailCode.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.api.request.LoginResponse;
import com.ralrotec.api.request.RegisterResponse;

/**
 * "注册" on the registration screen: checks the agreement and the fields, then registers. After a
 * failed quick purchase the registration also takes that order's payment into the new balance.
 */
class RegisterSubmitListener implements View.OnClickListener {
	final Register activity;

	RegisterSubmitListener(Register activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.usernameInput.getText().toString().trim();
		String code = activity.phoneInput.getText().toString().trim();
		// The password is not trimmed, so spaces count toward its length; the nickname is trimmed,
		// may be empty, and is not checked.
		String password = activity.passwordInput.getText().toString();
		String nickname = activity.nicknameInput.getText().toString().trim();
		// Only the first failing check shows a toast. The order is agreement, phone, non-empty
		// code, then a password length of 6 to 16, so 5 or 17 characters are refused.
		if (!activity.agreeCheckBox.isChecked()) {
			activity.showToastThrottled("请先阅读并同意服务条款");
		} else if (!activity.isValidPhoneNumber(phone)) {
			activity.showToastThrottled("请输入正确的手机号");
		} else if (code.length() == 0) {
			activity.showToastThrottled("请输入短信验证码");
		} else if (password.length() < 6 || password.length() > 16) {
			activity.showToastThrottled("密码长度为6-16位");
		} else {
			// The phone number serves as both the username and phoneNumber.
			activity.username = phone;
			activity.password = password;
			activity.phoneNumber = phone;
			// quickBuyFailCode 1 selects RegisterResponse, which also carries
			// SelectSeatActivity.movieId. Any other value selects LoginResponse with the same
			// fields. Both are sent together with 333.
			if (activity.quickBuyFailCode == 1) {
				activity.registerResponse = new RegisterResponse(phone, code, password, nickname,
						SelectSeatActivity.movieId);
				activity.startNetConnect(activity.registerResponse, 333);
			} else {
				activity.loginResponse = new LoginResponse(phone, code, password, nickname);
				activity.startNetConnect(activity.loginResponse, 333);
			}
		}
	}
}
