/*
 * Requests the device's feedback history through AccountRequest.buildUrl and flattens it into
 * display lines in messages.
 */
package com.ralrotec.api.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The conversation of this device with the service: each message, then the service's reply to it
 * when there is one, as the lines shown.
 */
public class FeedbackListRequest extends AccountRequest {
	public ArrayList<String> messages = new ArrayList<String>();

	public FeedbackListRequest(String deviceId) {
		logTag = "A3_3_31_FeedbackList";
		requestUrl = buildUrl("/feedback/list", "cid", deviceId);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// Each item gives one line with its time and content, and a second reply line only when
		// reply is non-empty, so two items with one reply make three lines.
		JSONArray list = json.getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			messages.add("我 " + item.getString("time") + "\n" + item.getString("content"));
			if (item.getString("reply").length() > 0) {
				messages.add("客服 " + item.getString("replyTime") + "\n" + item.getString("reply"));
			}
		}
	}
}
