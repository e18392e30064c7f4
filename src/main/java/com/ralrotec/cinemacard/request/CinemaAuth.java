/*
 * Authenticates a cinema card and loads its session into CardSession. The constructor stores the
 * card id and password in CardSession at once and builds a signed URL that also carries the device
 * id. On any status but "0", parseResponse passes the data value to parseAuth. parseAuth records
 * the auth flag and, only when it is "1", the session id and card details that later requests such
 * as CardRechargePay read.
 */
package com.ralrotec.cinemacard.request;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.LogUtil;

public class CinemaAuth extends ApiRequest {

	public CinemaAuth(String cinemaId, String cardId, String psw) {
		logTag = "C3_4_4_CinemaAuth";

		HashMap<String, String> singleParams = new HashMap<String, String>();
		singleParams.put("cinemaId", cinemaId);
		singleParams.put("cardId", cardId);
		singleParams.put("psw", psw);
		singleParams.put("source", sourceId);
		singleParams.put("pver", protocolVersion21);
		singleParams.put("group", groupCode);
		singleParams.put("cid", AppUtil.getDeviceId());

		// Set before any reply arrives, so these stay in CardSession even when auth fails.
		CardSession.cardNumber = cardId;
		CardSession.password = psw;

		requestUrl = appendSignedParams(singleParams, cineApiHost
				+ "/user/cine-auth");
	}

	public static void parseAuth(String response) throws JSONException {

		if (response.equals("") || response.equals("[]")) {
			LogUtil.forceError("parseConfig", "Config is null! json:" + response);
		} else {
			JSONObject output = new JSONObject(response);
			CardSession.auth = output.getString("auth");
			if (CardSession.auth.equals("1")) {
				CardSession.sid = CardSession.sessionId = CardSession.cardId = output.getString("SID");
				CardSession.rechargeFlag = output.getString("recharge");

				// cardInfo is read with get and reparsed from its text, which works whether the
				// server sends an object or a JSON string.
				JSONObject output2 = new JSONObject(
						output.get("cardInfo").toString());

				// Replaces the card id stored by the constructor with the number the server
				// returns.
				CardSession.cardNumber = output2.getString("cardNumber");
				CardSession.userName = output2.getString("userName");
				CardSession.balance = output2.getString("balance");
				CardSession.totalJifen = output2.getString("totalJifen");
				CardSession.availableJifen = output2.getString("availableJifen");
				CardSession.period = CardSession.expireDate = CardSession.validDate = output2.getString("period");
				// Keeps the first 10 characters (the date of a date and time). A period no longer
				// than that is kept as it is.
				if ((CardSession.period != null) && (CardSession.period.length() > 10)) {
					CardSession.period = CardSession.expireDate = CardSession.validDate = CardSession.period.substring(0, 10);
				}
				CardSession.discount = output2.getString("discount");
				CardSession.cardLevel = output2.getString("level");
				CardSession.minAddMoney = output2.getString("minAddMoney");
				CardSession.purchaseDiscountNum = output2.getString("purchaseDiscountNum");
			}
		}
	}

	@Override
	public boolean parseResponse(String response) {
		boolean result = false;

		try {
			logMessage("json->" + response);
			JSONObject jsonSource = new JSONObject(response);

			String status = jsonSource.getString("status");

			// Status "0" returns false and leaves CardSession untouched; any other status returns
			// true, even when auth is not "1".
			if (status.equalsIgnoreCase("0")) {
				networkErrorMessage = jsonSource.getString("msg");
				logMessage("parse Error" + networkErrorMessage);
			} else {
				if (jsonSource.has("data")) {
					Object cinemaStr = jsonSource.get("data");
					parseAuth(cinemaStr.toString());
				}
				result = true;
			}
		} catch (JSONException e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

}
