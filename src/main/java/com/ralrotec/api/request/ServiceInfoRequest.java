/*
 * Builds the feedback-info URL for one device id and, on success, stores the reply and the
 * device's message into SuggestionActivity's static fields.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.SuggestionActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feedback state of this device: the service's latest reply and the device's latest message.
 * The secret signs the request and is not sent.
 */
public class ServiceInfoRequest extends AccountRequest {

	public ServiceInfoRequest(String deviceId, String secret) {
		logTag = "A3_3_32_ServiceInfo";
		HashMap<String, String> params = buildParams("cid", deviceId);
		// A copy keeps the key out of params, which form the query, while buildSignedQuery still
		// sees it.
		HashMap<String, String> signed = new HashMap<String, String>(params);
		signed.put("key", secret);
		requestUrl = appendSignedParams(params, apiHost + "/feedback/info", buildSignedQuery(signed));
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject data = json.getJSONObject("data");
		// The reply is stored before message is read, so a missing message still leaves the new
		// reply in place.
		SuggestionActivity.serviceContact = data.getString("reply");
		SuggestionActivity.myMessage = data.getString("message");
	}
}
