/*
 * Builds a signed alipass request for an order under the current login session; only the answer's
 * status matters.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.AppConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a bought order's pickup code into the user's Alipay wallet.
 */
public class OrderRequest3 extends ApiRequest {

	public OrderRequest3(String orderId) {
		logTag = "A3_3_21_Alipass";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", orderId);
		params.put("sid", AppConfig.sessionId);
		params.put("source", sourceId);
		params.put("pver", protocolVersion20);
		params.put("group", groupCode);
		requestUrl = appendSignedParams(params, apiHost + "/ticket/alipass");
	}

	@Override
	public boolean parseResponse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only status "1" succeeds. Any other status keeps the server's msg and returns false,
			// and bad JSON returns false with no message set.
			if (jsonObject.getString("status").equals("1")) {
				return true;
			}
			networkErrorMessage = jsonObject.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
