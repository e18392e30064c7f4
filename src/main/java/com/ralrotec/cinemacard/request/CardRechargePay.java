/*
 * Builds the signed request for paying a card recharge. It sends the member card number as id and
 * the session id from CardSession.sid, which CinemaAuth.parseAuth sets on a successful auth;
 * parseResponse ignores the reply and always returns true.
 */
package com.ralrotec.cinemacard.request;

import java.util.HashMap;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.model.CardSession;

public class CardRechargePay extends ApiRequest {

	public CardRechargePay(String memberCardNo) {
		logTag = "C3_4_21_CinemaCardRechargePay";

		HashMap<String, String> singleParams = new HashMap<String, String>();
		singleParams.put("id", memberCardNo);
		singleParams.put("source", sourceId);
		singleParams.put("sid", CardSession.sid);
		singleParams.put("pver", protocolVersion20);
		singleParams.put("group", groupCode);

		requestUrl = appendSignedParams(singleParams,
				cineApiHost + "/recharge/cine-pay");

		logMessage(logTag + ":" + requestUrl);
	}

	@Override
	public boolean parseResponse(String response) {
		boolean result = true;
		return result;
	}
}
