/*
 * Lets CardRechargeOrder set itself up with the session in the card's place and an empty second
 * argument. It then replaces requestUrl with a signed user recharge query. Only the URL differs;
 * reading the answer stays with the parent.
 */
package com.ralrotec.api.request;

import java.util.HashMap;

import com.ralrotec.cinemacard.request.CardRechargeOrder;
import com.ralrotec.model.AppConfig;

/**
 * Creates a top-up order of the logged-in user's account (sid = the login session): sum and pay
 * type as for a card top-up, and the answer is read the same way (order code, bank and Alipay
 * web pages, UnionPay order, Alipay app order string).
 */
public class RechargeOrder extends CardRechargeOrder {

	public RechargeOrder(String sum, String payway) {
		super(AppConfig.sessionId, "", sum, payway);
		logTag = "C3_4_20_RechargeOrder";

		HashMap<String, String> singleParams = new HashMap<String, String>();
		singleParams.put("sum", sum);
		singleParams.put("source", sourceId);
		singleParams.put("sid", AppConfig.sessionId);
		singleParams.put("pver", protocolVersion20);
		singleParams.put("group", groupCode);
		singleParams.put("paytype", payway);
		// The parent's URL is discarded here, so the request goes only to /user/recharge-order.
		requestUrl = appendSignedParams(singleParams, apiHost + "/user/recharge-order");
	}
}
