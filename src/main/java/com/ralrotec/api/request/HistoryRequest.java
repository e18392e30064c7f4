/*
 * Builds the signed order-history query under the login session in AppConfig.sessionId, then
 * parses the answer into this instance's historyList. A refusal returns false, except errcode
 * 504524, which returns true with an empty list. The caller then tells an expired login from other
 * failures by sessionExpired. Each data item becomes one Ticket, read field by field.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Ticket;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the logged-in user's bought tickets into historyList, newest first. An expired session
 * (errcode 504524) still succeeds, with sessionExpired set and the server's message kept.
 */
public class HistoryRequest extends ApiRequest {

    /**
     * Per instance, so each new request starts empty. The raw list holds Ticket objects.
     */
    public ArrayList historyList = new ArrayList<Ticket>();

    public HistoryRequest() {
        logTag = "A3_0_6_History";

        HashMap<String, String> params = new HashMap<String, String>();
        // The session is read once, when the request is built; a login after that does not change
        // this URL.
        params.put("sid", AppConfig.sessionId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/order/history");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("status").equals("0")) {
                networkErrorMessage = jsonObject.getString("msg");
                // errcode is required on a refusal: if it is missing, getString throws and the
                // request fails with the parse-error message instead of the server's msg.
                sessionExpired = jsonObject.getString("errcode").equals("504524");
                // Returning sessionExpired makes 504524 the only refusal that succeeds, and
                // historyList stays empty then.
                return sessionExpired;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                Ticket ticket = new Ticket();
                ticket.recordId = item.getString("recordId");
                // orderType arrives as a string and is stored as an int; for example, "2" becomes
                // 2.
                ticket.orderType = Integer.parseInt(item.getString("orderType"));
                ticket.recordDate = item.getString("recordDate");
                ticket.recordSeq = item.getString("recordSeq");
                ticket.title = item.getString("title");
                ticket.date = item.getString("date");
                ticket.time = item.getString("time");
                ticket.type = item.getString("type");
                ticket.code = item.getString("code");
                ticket.count = item.getString("count");
                ticket.price = item.getString("price");
                ticket.remark = item.getString("remark");
                ticket.day = item.getString("day");
                ticket.info = item.getString("info");
                historyList.add(ticket);
            }
            return true;
        } catch (JSONException e) {
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
            return false;
        }
    }
}
