/*
 * Requests one page of card orders from /user/cine-card-order, appends each entry to the shared
 * static list CardSession.orders and updates CardSession.totalPage. The constructor reads
 * CardSession.sessionId, so it must be set first, and records whether the list is of type "sell".
 * Entries are appended and never cleared here, so fetching the same page twice adds its items
 * twice.
 */
package com.ralrotec.cinemacard.request;

import com.ralrotec.cinemacard.model.CardOrderItem;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardOrderListRequest extends ApiRequest
{

    private int  page;
    /**
     * True only when type is exactly "sell", compared case-sensitively.
     */
    public boolean  isSell;

    public CardOrderListRequest(String totalByTime, String pageNum, String type)
    {
        logTag = "C3_4_14_CinemaCardOrderList";
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("showIndex", "365");
        headers.put("page", pageNum);
        headers.put("type", type);
        headers.put("source", sourceId);
        headers.put("sid", CardSession.sessionId);
        headers.put("pver", protocolVersion20);
        headers.put("group", groupCode);
        requestUrl = appendSignedParams(headers, cineApiHost + "/user/cine-card-order");
        if(type.equals("sell")){
            isSell = true;
        }else{
            isSell = false;
        }
        page =  StringUtils.parseInt(pageNum);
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
                    // An empty array's text is "[]", so an empty page sets a no-records message
                    // and returns false without touching totalPage or orders.
                    if(jObject.getString("data").equals("[]")) {
                        networkErrorMessage = "暂无任何记录！";
                        return refresh;
                    }
                    // totalPage is read from the top level of the reply, not from data. It must be
                    // present, or the JSONException aborts the parse with false.
                    CardSession.totalPage = StringUtils.parseInt(jObject.getString("totalPage"));
                    JSONArray array = jObject.getJSONArray("data");
                    for(int i = 0 ; i < array.length() ;i++) {
                        JSONObject data = array.getJSONObject(i);
                        CardOrderItem card = new CardOrderItem();
                        card.orderNumber = data.getString("ordernumber");
                        card.money = data.getString("money");
                        card.status = data.getString("status");
                        card.dateTime = data.getString("datetime");
                        card.source = data.getString("from");
                        card.type = data.getString("type");
                        // An entry missing any of its six keys aborts the loop, but items added
                        // before it stay in CardSession.orders.
                        CardSession.orders.add(card);
                    }
                }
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
