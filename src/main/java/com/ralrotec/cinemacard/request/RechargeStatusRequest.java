/*
 * Queries /recharge/cine-recharge-status for one recharge, storing its status in the status field
 * and its sum in CardSession.rechargeSum. The constructor needs CardSession.sessionId to be set.
 */
package com.ralrotec.cinemacard.request;

import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeStatusRequest extends ApiRequest {
    /**
     * Stays "-1" until a successful reply with data is parsed.
     */
    public String status = "-1";
    public RechargeStatusRequest(String phone) {
        logTag = "C3_4_19_CinemaCardRechargeStatus";
        HashMap<String, String> headers = new HashMap<String, String>();
        // The constructor's argument is sent as orderId.
        headers.put("orderId", phone);
        headers.put("source", sourceId);
        headers.put("sid", CardSession.sessionId);
        headers.put("pver", protocolVersion20);
        headers.put("group", groupCode);
        requestUrl = appendSignedParams(headers, cineApiHost+ "/recharge/cine-recharge-status");
    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean refresh = false;
        try
        {
            logMessage("parse json->" + responseString);
            JSONObject jObject = new JSONObject(responseString);
            if (jObject.getString("status").equalsIgnoreCase("0"))
            {
                networkErrorMessage = jObject.getString("msg");
                int errorCode = StringUtils.parseInt(jObject.getString("errcode"));
                // Errcode 504524 sets sessionExpired; other codes only keep msg in
                // networkErrorMessage.
                if (errorCode == 504524)
                {
                    sessionExpired = true;
                }
                logMessage("parse Error" + networkErrorMessage);
            }
            else
            {
                if (jObject.has("data"))
                {
                    JSONObject data = new JSONObject(jObject.get("data").toString());
                    status = data.getString("status");
                    // If sum is missing, status has already been updated, but the JSONException
                    // makes the method return false.
                    CardSession.rechargeSum = data.getString("sum");
                    logMessage("status="+status);
                }
                // True on any non-zero status, even without data.
                refresh = true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

        }
        return refresh;
    }
}
