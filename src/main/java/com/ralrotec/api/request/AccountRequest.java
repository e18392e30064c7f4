/*
 * Subclass constructors call buildUrl with their name/value pairs. buildParams percent-encodes
 * each value and adds the common source, pver and group, and the inherited appendSignedParams
 * signs them and appends them to the URL. The reply goes through parseResponse, and only a success
 * reaches parseData, which subclasses override; readUser is the shared step that stores a
 * signed-in user.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the account requests (sign-in, registration, SMS codes, passwords, feedback, version):
 * a signed GET on apiHost with the common parameters, read through the common envelope. A success
 * keeps the server's message in networkErrorMessage, because the screens toast it, and hands the
 * reply to parseData. Status "0" keeps the message and marks an expired session (errcode 504524).
 */
abstract class AccountRequest extends ApiRequest {

	/** The signed URL of path on apiHost with the name/value pairs, each value percent-encoded. */
	protected String buildUrl(String path, String... pairs) {
		return appendSignedParams(buildParams(pairs), apiHost + path);
	}

	protected HashMap<String, String> buildParams(String... pairs) {
		HashMap<String, String> params = new HashMap<String, String>();
		// pairs must have an even length, with names at even indexes and each value after its
		// name; an odd count throws ArrayIndexOutOfBoundsException. A repeated name keeps its last
		// value, and a source, pver or group passed here is overwritten below.
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], encode(pairs[i + 1]));
		}
		params.put("source", sourceId);
		params.put("pver", protocolVersion20);
		params.put("group", groupCode);
		return params;
	}

	private static String encode(String value) {
		try {
			// The encoded value is what gets signed, so "a b" is signed and sent as "a+b".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public boolean parseResponse(String body) {
		try {
			logMessage("json->" + body);
			JSONObject json = new JSONObject(body);
			networkErrorMessage = json.optString("msg");
			// Any status other than "0" counts as success; a missing status, like any other
			// malformed reply, ends in the parse-error message.
			if (json.getString("status").equals("0")) {
				sessionExpired = json.optString("errcode").equals("504524");
				return false;
			}
			parseData(json);
			return true;
		} catch (JSONException e) {
			networkErrorMessage = "数据解析错误";
			return false;
		}
	}

	/** Reads a successful reply; the default reads nothing. */
	protected void parseData(JSONObject json) throws JSONException {
	}

	/**
	 * Signs the app in as the user of a reply's data {sid, userId, username, phone, nickname,
	 * bindAccount, balance}.
	 */
	protected static void readUser(JSONObject user) throws JSONException {
		AppConfig.sessionId = user.getString("sid");
		AppConfig.userId = user.getString("userId");
		AppConfig.username = user.getString("username");
		AppConfig.account = user.getString("phone");
		AppConfig.phone = user.getString("phone");
		AppConfig.nickname = user.getString("nickname");
		AppConfig.bindAccount = user.getString("bindAccount");
		AppConfig.balance = user.getString("balance");
		CommonUtils.markLoggedIn();
	}
}
