/*
 * Builds the send-SMS URL through buildUrl with the phone and a type, and reads the sent code from
 * data.code.
 */
package com.ralrotec.api.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for an SMS code to register the phone (a phone that has an account is refused). The
 * server's answer carries the code, which a debug build shows.
 */
public class SmsResponse extends AccountRequest {
	public String smsCode;

	public SmsResponse(String phone) {
		this(phone, "1");
	}

	/** type "1" registration, "2" password reset. */
	SmsResponse(String phone, String type) {
		logTag = "A3_3_2_SmsCode";
		requestUrl = buildUrl("/user/send-sms", "phone", phone, "type", type);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// getString throws when data has no code, so an answer without one fails parsing.
		smsCode = json.getJSONObject("data").getString("code");
	}
}
