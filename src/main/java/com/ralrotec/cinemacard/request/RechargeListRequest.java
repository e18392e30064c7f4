/*
 * Fetches the card recharge log from /recharge/cine-card-recharge-log and collects it in static
 * fields shared by every instance. The constructor zeroes logCount and totalAmount. parseResponse
 * then appends each entry to rechargeLogs and adds its money to totalAmount. rechargeLogs is not
 * cleared here, so entries from earlier requests remain in it.
 */
package com.ralrotec.cinemacard.request;

import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.cinemacard.model.RechargeLogItem;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡充值看接口
 */
public class RechargeListRequest extends ApiRequest
{
    public static ArrayList<RechargeLogItem> rechargeLogs = new ArrayList<RechargeLogItem>();
    public static int recordCount = 0;
    public static int logCount = 0;
    public static double totalAmount = 0;

    public RechargeListRequest(String phone, String pageNum)
    {
        logTag = "C3_4_18_CinemaCardRechargeList";
        logCount = 0;
        totalAmount = 0;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("showIndex", "365");
        // pageNum is sent as the type parameter.
        headers.put("type", pageNum);
        headers.put("source", sourceId);
        // Reads the static CardSession.sessionId, which must be set before construction.
        headers.put("sid", CardSession.sessionId);
        headers.put("pver", protocolVersion20);
        headers.put("group", groupCode);
        requestUrl = appendSignedParams(headers, cineApiHost + "/recharge/cine-card-recharge-log");
    }

    @Override
    public boolean parseResponse(String responseString)
    {
        boolean refresh = false;
        try
        {
            logMessage("parse json->" + responseString);
            JSONObject jObject = new JSONObject(responseString);
            if (jObject.getString("status").equalsIgnoreCase("0"))
            {
                networkErrorMessage = jObject.getString("msg");
                int errorCode = StringUtils.parseInt(jObject.getString("errcode"));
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
                    JSONArray array = jObject.getJSONArray("data");
                    for(int i = 0 ; i < array.length() ;i++) {
                        JSONObject data = array.getJSONObject(i);
                        RechargeLogItem card = new RechargeLogItem();
                        card.cardNum = data.getString("cardnum");
                        card.money = data.getString("money");
                        // Money strings are summed as doubles, e.g. "20.00" and "30.5" give 50.5.
                        totalAmount += Double.parseDouble(data.getString("money"));
                        card.dealTime = data.getString("dealtime");
                        card.type = data.getString("type");
                        card.status = data.getString("status");
                        // An entry missing a key aborts the loop; earlier entries and their
                        // amounts stay added.
                        rechargeLogs.add(card);
                    }
                }
                // True on any non-zero status, even when data is absent.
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
