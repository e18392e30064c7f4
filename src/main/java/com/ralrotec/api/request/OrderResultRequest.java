/*
 * Builds a signed order-result query and writes the answer into the static fields of the ticket
 * pages rather than into this object. The constructor resets Ticket_Results_Refresh_New's flags.
 * parseResponse then decides between pending, settled and refused. readOutcome and readCode are
 * package-level statics that write the price, pickup code and service line, so other queries of
 * the same shape can reuse them. The request must be built before those statics are read, since
 * construction is what resets them.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.buy_ticket.OrderDetail_Success;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity_network;
import com.ralrotec.activity.buy_ticket.Ticket_Code;
import com.ralrotec.activity.buy_ticket.Ticket_Results_Refresh_New;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the result of a logged-in user's ticket order and reports it, as PayStatusRequest does
 * for card orders, through the statics of Ticket_Results_Refresh_New. An order not yet paid
 * (data "[]") leaves paySuccess false, with canQueryOrder set and "订单处理中". A paid order sets
 * paySuccess and the pickup code; one whose tickets could not be issued clears canQueryOrder and
 * keeps the server's reason. paySuccess on this request itself means the login has run out.
 */
public class OrderResultRequest extends ApiRequest {
	/**
	 * Used only as the context for the success statistics event.
	 */
	private SelectSeatActivity_network activity;
	public boolean paySuccess = false;

	public OrderResultRequest(SelectSeatActivity_network activity, String orderId) {
		// The logged-in form: the order is looked up under the current session id, read when the
		// request is built.
		this(activity, "/ticket/order-result", orderId, "sid", AppConfig.sessionId);
	}

	/** The query for orderId under one more key (the session, or a guest's phone). */
	protected OrderResultRequest(SelectSeatActivity_network activity, String path, String orderId, String key, String value) {
		logTag = "A3_3_19_OrderResult";
		this.activity = activity;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", orderId);
		params.put(key, value);
		params.put("source", sourceId);
		params.put("pver", protocolVersion20);
		params.put("group", groupCode);
		requestUrl = appendSignedParams(params, apiHost + path);
		// A result left by an earlier query is not read as this one.
		Ticket_Results_Refresh_New.paySuccess = false;
		Ticket_Results_Refresh_New.canQueryOrder = true;
	}

	@Override
	public boolean parseResponse(String json) {
		boolean success = false;
		try {
			logMessage("json->" + json);
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("status").equals("0")) {
				networkErrorMessage = jsonObject.getString("msg");
				// An expired login is still an answer: the result page logs the user out.
				if (StringUtils.parseInt(jsonObject.getString("errcode")) == 504524) {
					sessionExpired = true;
					paySuccess = true;
					success = true;
				}
			} else {
				String data = jsonObject.getString("data");
				// The literal text "[]" marks an order still being processed. canQueryOrder stays
				// true so the order can be queried again, and the processing label takes the place
				// of the order number.
				if (data.equals("[]")) {
					Ticket_Results_Refresh_New.canQueryOrder = true;
					Ticket_Results_Refresh_New.orderNumber = "订单处理中";
				} else {
					// Any other data is parsed as an object; if it is not one, the JSONException
					// makes parseResponse return false.
					readOutcome(new JSONObject(data));
					if (Ticket_Results_Refresh_New.paySuccess) {
						// The event is logged only for a paid order, after readOutcome has set the
						// flag.
						StatHelper.logEvent(activity, "LYOrderDetailSuccess");
					}
				}
				// Both pending and settled answers count as success; the caller tells them apart
				// through the statics.
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * A settled order: its price, the service line, and either the pickup code (ticketFlag1 +
	 * ticketFlag2, shown by OrderDetail_Success and Ticket_Code) or the reason it failed.
	 */
	static void readOutcome(JSONObject data) throws JSONException {
		// totalPrice is set before the status is checked, so a failed order still updates
		// SelectSeatActivity's total.
		SelectSeatActivity.totalPrice = StringUtils.toDouble(data.getString("totalPrice"));
		// The code and hotline are read for every settled order, paid or not, and all three keys
		// are required.
		readCode(data);
		if (data.getString("status").equals("1")) {
			Ticket_Results_Refresh_New.paySuccess = true;
		} else {
			// Clearing canQueryOrder marks the failure as final, and the server's msg takes the
			// place of the order number.
			Ticket_Results_Refresh_New.canQueryOrder = false;
			Ticket_Results_Refresh_New.orderNumber = data.getString("msg");
		}
	}

	/**
	 * An order's pickup code (ticketFlag1 + ticketFlag2, empty until issued), for the pages that
	 * show it, and the service line offered beside it.
	 */
	static void readCode(JSONObject data) throws JSONException {
		OrderDetail_Success.ticketCodeHead = data.getString("ticketFlag1");
		OrderDetail_Success.ticketCodeTail = data.getString("ticketFlag2");
		// Ticket_Code gets the same two strings, so both pages show one code.
		Ticket_Code.serialNo = OrderDetail_Success.ticketCodeHead;
		Ticket_Code.verifyCode = OrderDetail_Success.ticketCodeTail;
		CommonUtils.actionText = data.getString("hotline");
	}
}
