/*
 * Builds the signed ticket-detail URL from a purchase record and the current session id. On any
 * status other than "0" it copies the ticket's fields into TicketInfo's statics, then
 * OrderResultRequest.readCode takes the pickup code from the same data object.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.TicketInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a bought ticket's detail (a purchase record: its id, order type "1" normal or "2" card,
 * date and sequence) into TicketInfo, and its pickup code into OrderDetail_Success and
 * Ticket_Code.
 */
public class TicketQueryRequest extends ApiRequest {

	public TicketQueryRequest(String recordId, String orderType, String recordDate, String recordSeq) {
		logTag = "A3_3_20_TicketDetail";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", recordId);
		params.put("type", orderType);
		params.put("date", recordDate);
		params.put("seq", recordSeq);
		// The session is read at build time, and no login check is made here, unlike in
		// SeatUnlockRequest.
		params.put("sid", AppConfig.sessionId);
		params.put("source", sourceId);
		params.put("pver", protocolVersion20);
		params.put("group", groupCode);
		requestUrl = appendSignedParams(params, apiHost + "/ticket/detail");
	}

	@Override
	public boolean parseResponse(String json) {
		boolean success = false;
		try {
			logMessage("json->" + json);
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("status").equals("0")) {
				networkErrorMessage = jsonObject.getString("msg");
			} else {
				JSONObject data = jsonObject.getJSONObject("data");
				// Every key is required. A missing one throws and the method returns false,
				// leaving the fields before it with the new ticket's values and those after it
				// with the last ticket's.
				TicketInfo.movieName = data.getString("movieName");
				TicketInfo.cinemaName = data.getString("cinemaName");
				TicketInfo.hallName = data.getString("hallName");
				TicketInfo.hallType = data.getString("hallType");
				TicketInfo.screenName = data.getString("screenName");
				TicketInfo.showDate = data.getString("showDate");
				TicketInfo.showTime = data.getString("showTime");
				TicketInfo.seats = data.getString("seats");
				TicketInfo.price = data.getString("price");
				TicketInfo.ticketCount = data.getString("ticketCount");
				TicketInfo.goodsDesc = data.getString("goodsDesc");
				TicketInfo.status = data.getString("status");
				TicketInfo.statusText = data.getString("statusText");
				// Runs last, so the code is read only once every TicketInfo field has been set.
				OrderResultRequest.readCode(data);
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
}
