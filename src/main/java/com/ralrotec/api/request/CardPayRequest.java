/*
 * The parent reads the order result; this class parses the same body a second time only to set the
 * static canUse from data.refund.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity_network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the result of a guest's ticket order, found by its code and the buyer's phone, and
 * reports it as OrderResultRequest does. canUse is set when a failed order's money went back to
 * the account of that phone, which the result page then offers to sign in to.
 */
public class CardPayRequest extends OrderResultRequest {
	public static boolean canUse = false;

	public CardPayRequest(SelectSeatActivity_network activity, String orderId, String phone) {
		super(activity, "/ticket/order-result-guest", orderId, "phone", phone);
		logTag = "A3_5_4_GuestOrderResult";
		// Reset here because the flag is static and would otherwise keep the previous order's
		// value.
		canUse = false;
	}

	@Override
	public boolean parseResponse(String json) {
		boolean success = super.parseResponse(json);
		try {
			JSONObject data = new JSONObject(json).optJSONObject("data");
			// Read whatever the parent returned; a missing refund field leaves canUse at the false
			// set by the constructor.
			canUse = data != null && data.getString("refund").equals("1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
}
