/*
 * Reuses LoginResponse's register request with the order id attached. After the parent reads the
 * user, the balance is copied from AppConfig into this object.
 */
package com.ralrotec.api.request;

import com.ralrotec.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account after a failed quick purchase: the order's payment goes into the new
 * account's balance, which is kept here.
 */
public class RegisterResponse extends LoginResponse {
	public String balance;

	public RegisterResponse(String phone, String smsCode, String password, String nickname,
			String orderId) {
		super(phone, smsCode, password, nickname, orderId);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// super.parseData runs first, so the copy is taken after the user has been read.
		super.parseData(json);
		balance = AppConfig.balance;
	}
}
