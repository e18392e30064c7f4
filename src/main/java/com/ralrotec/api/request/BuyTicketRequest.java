/*
 * Reuses the order-building constructor of CreateTempTicketRequest with the buy path, then
 * replaces parseResponse. A success stores the order code and lets OrderResultRequest.readOutcome
 * read the rest of the data, and an expired login is flagged for the caller.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys the locked seats outright when the account balance or the coupons pay the whole order
 * (the parameters are CreateTempTicketRequest's). The bought order's code goes to
 * SelectSeatActivity.movieId and its pickup code to OrderDetail_Success; needLogin is set when the
 * login has run out.
 */
public class BuyTicketRequest extends CreateTempTicketRequest {
	public boolean needLogin = false;

	public BuyTicketRequest(String planId, String seatIds, String seatNames, String lockFlag, String lockInfo,
			String ticketCount, String cash, String phone, String goodsMoney, String couponIds, String anonymity,
			String syncTime, String goodsIds, String network, List goods) {
		// Two of the parent's arguments are passed as empty strings; the rest are forwarded
		// unchanged.
		super("/ticket/buy", planId, seatIds, seatNames, lockFlag, lockInfo, ticketCount, cash, phone, "", goodsMoney,
				couponIds, anonymity, syncTime, goodsIds, "", network, goods);
		// Set after super so it replaces whatever tag the parent constructor chose.
		logTag = "A3_3_17_BuyTicket";
	}

	@Override
	public boolean parseResponse(String json) {
		boolean success = false;
		try {
			logMessage("json->" + json);
			JSONObject jsonObject = new JSONObject(json);
			// Any other errcode returns false with the server's message kept; a malformed reply
			// also returns false, without setting a message.
			if (jsonObject.getString("status").equals("0")) {
				networkErrorMessage = jsonObject.getString("msg");
				// An expired login is answered by signing in again, so it counts as an answer.
				if (StringUtils.parseInt(jsonObject.getString("errcode")) == 504524) {
					needLogin = true;
					sessionExpired = true;
					success = true;
				}
			} else {
				JSONObject data = jsonObject.getJSONObject("data");
				SelectSeatActivity.movieId = data.getString("code");
				OrderResultRequest.readOutcome(data);
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
}
