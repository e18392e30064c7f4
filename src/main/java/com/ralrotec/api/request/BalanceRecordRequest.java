/*
 * Sends the session id to the balance-log path; on success parseData stores the balance in
 * AppConfig and turns each record into one display line.
 */
package com.ralrotec.api.request;

import com.ralrotec.model.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's account balance and its records, newest first, each as the line shown in
 * the list: "time  description  amount".
 */
public class BalanceRecordRequest extends AccountRequest {
	public ArrayList<String> records = new ArrayList<String>();

	public BalanceRecordRequest(String sessionId) {
		logTag = "A3_3_21_BalanceRecord";
		requestUrl = buildUrl("/user/balance-log", "sid", sessionId);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject data = json.getJSONObject("data");
		AppConfig.balance = data.getString("balance");
		JSONArray list = data.getJSONArray("records");
		for (int i = 0; i < list.length(); i++) {
			JSONObject record = list.getJSONObject(i);
			// For {time: t, desc: d, money: -20} the line is "t  d  -20"; a record missing any of
			// the three fails the whole parse.
			records.add(record.getString("time") + "  " + record.getString("desc") + "  "
					+ record.getString("money"));
		}
	}
}
