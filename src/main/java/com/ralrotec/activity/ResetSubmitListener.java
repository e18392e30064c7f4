/*
 * Checks the reset fields in order and, when they pass, sends the reset request.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.api.request.ResetResponse;

/**
 * "确定" on the password reset: checks the code and that both new passwords match, then resets.
 */
class ResetSubmitListener implements View.OnClickListener {
	final ResetPassword activity;

	ResetSubmitListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString().trim();
		String code = activity.codeInput.getText().toString().trim();
		// The new password is not trimmed and is compared exactly with the confirmation field, so
		// a trailing space in only one of them makes them differ.
		String password = activity.newPasswordInput.getText().toString();
		// Only the first failure is toasted: phone, non-empty code, length 6 to 16, then a match,
		// so "abc12" fails on length before the match is checked.
		if (!activity.isValidPhoneNumber(phone)) {
			activity.showToastThrottled("请输入正确的手机号");
		} else if (code.length() == 0) {
			activity.showToastThrottled("请输入短信验证码");
		} else if (password.length() < 6 || password.length() > 16) {
			activity.showToastThrottled("密码长度为6-16位");
		} else if (!password.equals(activity.confirmInput.getText().toString())) {
			activity.showToastThrottled("两次输入的密码不一致");
		} else {
			// The values are kept on the activity, and the request is kept in resetResponse before
			// it is sent together with 3338.
			activity.phone = phone;
			activity.code = code;
			activity.newPassword = password;
			activity.resetResponse = new ResetResponse(phone, code, password);
			activity.startNetConnect(activity.resetResponse, 3338);
		}
	}
}
