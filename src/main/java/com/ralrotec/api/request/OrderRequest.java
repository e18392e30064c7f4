/*
 * Builds the order-login URL from the failed order's id, phone and password through buildUrl. On
 * success it reads the data object as the signed-in user through readUser, as LoginRequest does.
 */
package com.ralrotec.api.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with the phone and password after a failed quick purchase: the order's payment goes
 * into the account's balance, and the app is signed in as that user.
 */
public class OrderRequest extends AccountRequest {

	public OrderRequest(String orderId, String phone, String password) {
		logTag = "A3_3_5_OrderLogin";
		requestUrl = buildUrl("/user/order-login", "orderid", orderId, "phone", phone, "password", password);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		readUser(json.getJSONObject("data"));
	}
}
