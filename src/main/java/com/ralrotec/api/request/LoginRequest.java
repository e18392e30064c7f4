/*
 * Builds the login URL through AccountRequest.buildUrl from alternating key and value arguments.
 * On success it hands the answer's data object to readUser.
 */
package com.ralrotec.api.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with a user name (or phone) and password; a success signs the app in as that user.
 */
public class LoginRequest extends AccountRequest {

	public LoginRequest(String username, String password) {
		logTag = "A3_3_5_Login";
		requestUrl = buildUrl("/user/login", "username", username, "password", password);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// data must be a JSON object; a missing or non-object data throws JSONException out of
		// parseData.
		readUser(json.getJSONObject("data"));
	}
}
