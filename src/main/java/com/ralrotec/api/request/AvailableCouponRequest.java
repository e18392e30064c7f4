/*
 * The public constructor asks for the session's ticket orders; the protected one lets subclasses
 * change the path and the owner key. The reply's data array becomes one OrderItem per element in
 * the shared couponList, which the screen reads after a success. Status "0" reports the message
 * and flags an expired session for errcode 504524.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.TicketsCouponHistory;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.OrderItem;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the logged-in user's ticket orders (the first tab of TicketsCouponHistory) into
 * TicketsCouponHistory.couponList, newest first. The other order lists of that screen extend it
 * with another path or type: UsedCouponRequest (the user's coupon orders), PendingCouponRequest
 * and ExpiredCouponRequest (the same two lists for a phone verified by BindPhoneRequest).
 */
public class AvailableCouponRequest extends ApiRequest {

    public AvailableCouponRequest() {
        // Uses the session id held at construction; a later sign-in does not change this request's
        // URL.
        this("/order/list", "sid", AppConfig.sessionId, "ticket");
    }

    /**
     * key=value names the orders' owner: sid (a session) or phone; type is "ticket" or "coupon".
     */
    protected AvailableCouponRequest(String path, String key, String value, String type) {
        logTag = "A3_0_7_OrderList";

        HashMap<String, String> params = new HashMap<String, String>();
        // The value is sent as given, not percent-encoded, and is signed in that form.
        params.put(key, value);
        params.put("type", type);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        // apiHost + path, for example /order/list, followed by the sorted pairs and the sign.
        requestUrl = appendSignedParams(params, apiHost + path);
    }

    /**
     * A row keeps null in each field the server leaves out, as OrderListAdapter picks the row's
     * kind by which fields are set.
     */
    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("status").equals("0")) {
                networkErrorMessage = jsonObject.getString("msg");
                // A status "0" reply without errcode throws here and ends with the parse-error
                // message instead of the server's.
                sessionExpired = jsonObject.getString("errcode").equals("504524");
                return false;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // The list is emptied only after the status check, so a failed reply leaves the
            // previous orders on screen.
            TicketsCouponHistory.couponList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                OrderItem order = new OrderItem();
                order.orderNo = item.optString("orderNo", null);
                order.title = item.optString("title", null);
                order.couponName = item.optString("couponName", null);
                order.couponDesc = item.optString("couponDesc", null);
                order.cinemaName = item.optString("cinemaName", null);
                order.hallName = item.optString("hallName", null);
                order.seatDesc = item.optString("seatDesc", null);
                order.ticketInfo = item.optString("ticketInfo", null);
                order.tag = item.optString("tag", null);
                order.payStatus = item.optString("payStatus", null);
                order.validFrom = item.optString("validFrom", null);
                order.validTo = item.optString("validTo", null);
                order.orderTime = item.optString("orderTime", null);
                // Unlike the fields above, price and count fall back to an empty string when
                // missing.
                order.price = item.optString("price");
                order.count = item.optString("count");
                TicketsCouponHistory.couponList.add(order);
            }
            return true;
        } catch (JSONException e) {
            // A failure while reading the items leaves couponList holding the orders read so far.
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
            return false;
        }
    }
}
