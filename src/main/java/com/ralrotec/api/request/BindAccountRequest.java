/*
 * Has no reply reading of its own: buildUrl signs sid, phone and code, and the shared envelope
 * decides success.
 */
package com.ralrotec.api.request;

/**
 * Binds a phone to the signed-in account, proved by the SMS code sent to it.
 */
public class BindAccountRequest extends AccountRequest {

	public BindAccountRequest(String sessionId, String phone, String smsCode) {
		logTag = "A1_4_2_1_BindAccount";
		requestUrl = buildUrl("/user/bind-phone", "sid", sessionId, "phone", phone, "code", smsCode);
	}
}
