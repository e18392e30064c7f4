/*
 * Builds a signed query on cineApiHost for a linked show, and on success copies the answer's desc
 * into three shared statics. A refusal leaves those statics as they were. It sets retryable for
 * errcode 509600, so the caller can tell a failure worth retrying from the others.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches what to tell the user about the other show of a consecutive pair before its seats are
 * chosen. The text is kept under the three names the schedule and seat pages read it by.
 */
public class OrderRequest2 extends ApiRequest {
	public static String tipText;
	public static String tipMessage;
	public static String orderInfo;

	public OrderRequest2(String linkedSessionId) {
		logTag = "C3_6_1_LinkedShow";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("showId", linkedSessionId);
		params.put("source", sourceId);
		params.put("pver", protocolVersion20);
		params.put("group", groupCode);
		requestUrl = appendSignedParams(params, cineApiHost + "/play/linked-info");
	}

	@Override
	public boolean parseResponse(String json) {
		boolean success = false;
		try {
			logMessage("json->" + json);
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("status").equals("0")) {
				networkErrorMessage = jsonObject.getString("msg");
				// StringUtils.parseInt turns errcode into a number. Only 509600 sets retryable;
				// every other code clears it.
				retryable = StringUtils.parseInt(jsonObject.getString("errcode")) == 509600;
			} else {
				// data is parsed again from its string form, so the answer may carry it either as
				// an object or as a string holding JSON text.
				JSONObject data = new JSONObject(jsonObject.get("data").toString());
				tipText = tipMessage = orderInfo = data.getString("desc");
				success = true;
			}
		} catch (JSONException e) {
			// A parse failure returns false without setting networkErrorMessage.
			e.printStackTrace();
		}
		return success;
	}
}
