/*
 * Builds the register URL through buildUrl and reads the answer's data as the signed-in user
 * through readUser. The public constructor passes an empty order id. The package-private one lets
 * RegisterResponse attach the order of a failed purchase.
 */
package com.ralrotec.api.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new account with the phone, its SMS code, a password and an optional nickname, and
 * signs the app in as the new user.
 */
public class LoginResponse extends AccountRequest {

	public LoginResponse(String phone, String smsCode, String password, String nickname) {
		this(phone, smsCode, password, nickname, "");
	}

	LoginResponse(String phone, String smsCode, String password, String nickname, String orderId) {
		logTag = "A3_3_3_Register";
		// orderid is always sent, and it is empty for a plain registration.
		requestUrl = buildUrl("/user/register", "phone", phone, "code", smsCode, "password", password,
				"nickname", nickname, "orderid", orderId);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		readUser(json.getJSONObject("data"));
	}
}
