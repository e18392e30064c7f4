/*
 * Builds an unlock URL from the show, the seats and the lock's flag and info, adding the session
 * id only for a logged-in user whose session is non-empty. Any status other than "0" counts as
 * released: needLogin is read and SelectSeatActivity.unlockSeats runs.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Releases seats held by a SeatLockRequest (its flag and time). A logged-in user's session goes
 * along; when it has run out the server still releases the seats and answers needLogin.
 */
public class SeatUnlockRequest extends ApiRequest {
	public boolean needLogin = false;

	public SeatUnlockRequest(String showId, String seatIds, String lockFlag, String lockInfo) {
		logTag = "C3_3_16_SeatUnlock";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("showId", showId);
		params.put("seats", seatIds);
		params.put("lockFlag", lockFlag);
		params.put("lockInfo", lockInfo);
		// Both checks must pass; a logged-in state with an empty session sends no sid at all
		// rather than an empty one.
		if (CommonUtils.isLoggedIn() && StringUtils.isNotEmpty(AppConfig.sessionId)) {
			params.put("sid", AppConfig.sessionId);
		}
		params.put("source", sourceId);
		params.put("pver", protocolVersion20);
		params.put("group", groupCode);
		requestUrl = appendSignedParams(params, cineApiHost + "/seat/unlock");
	}

	@Override
	public boolean parseResponse(String json) {
		boolean success = false;
		try {
			logMessage("json->" + json);
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("status").equals("0")) {
				networkErrorMessage = jsonObject.getString("msg");
				// As in SeatLockRequest, only error code 509600 sets retryable.
				retryable = StringUtils.parseInt(jsonObject.getString("errcode")) == 509600;
			} else {
				JSONObject data = new JSONObject(jsonObject.get("data").toString());
				// Any value other than "1" leaves needLogin false; the key itself is required and
				// throws when missing.
				needLogin = data.getString("needLogin").equals("1");
				SelectSeatActivity.unlockSeats();
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
}
