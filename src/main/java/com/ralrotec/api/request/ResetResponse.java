/*
 * Builds the reset-password URL from the phone, SMS code and new password through buildUrl;
 * AccountRequest reads the answer.
 */
package com.ralrotec.api.request;

/**
 * Sets a new password for the account of a phone, proved by the SMS code sent to it.
 */
public class ResetResponse extends AccountRequest {

	public ResetResponse(String phone, String smsCode, String password) {
		logTag = "A3_3_38_ResetPassword";
		requestUrl = buildUrl("/user/reset-password", "phone", phone, "code", smsCode, "password", password);
	}
}
