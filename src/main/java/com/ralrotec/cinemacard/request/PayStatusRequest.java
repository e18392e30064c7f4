/*
 * Polls /pay/get-pay-status for one trade and reports the result through static fields of
 * Ticket_Results_Refresh_New and OrderDetail_Success. The constructor resets paySuccess to false
 * and canQueryOrder to true before any reply arrives. parseResponse then sets paySuccess, the
 * order text or the ticket code. The activity passed in is used only to log the success event.
 */
package com.ralrotec.cinemacard.request;

import com.ralrotec.activity.buy_ticket.OrderDetail_Success;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity_network;
import com.ralrotec.activity.buy_ticket.Ticket_Results_Refresh_New;
import com.ralrotec.config.StatHelper;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayStatusRequest extends ApiRequest
{
    private SelectSeatActivity_network activity;
    public String                      payStatus = "-1";

    public PayStatusRequest(SelectSeatActivity_network activity, String tradeNo, String sessionId)
    {
        logTag = "C3_4_01_CinemaCardPayStatus";
        this.activity = activity;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("id", tradeNo);
        headers.put("source", sourceId);
        headers.put("sid", sessionId);
        headers.put("pver", protocolVersion20);
        headers.put("group", groupCode);
        requestUrl = appendSignedParams(headers, cineApiHost + "/pay/get-pay-status");
        // Reset at construction, so a reply that is not a full success leaves paySuccess false.
        Ticket_Results_Refresh_New.paySuccess = false;
        Ticket_Results_Refresh_New.canQueryOrder = true;
    }

    @Override
    public boolean parseResponse(String responseString)
    {
        boolean status = false;
        try
        {
            logMessage("json->" + responseString);
            JSONObject jObject = new JSONObject(responseString);
            if (jObject.getString("status").equalsIgnoreCase("0"))
            {
                networkErrorMessage = jObject.getString("msg");
                int errorCode = StringUtils.parseInt(jObject.getString("errcode"));
                // On failure msg also goes into orderNumber, the same field that holds the
                // in-progress text below.
                Ticket_Results_Refresh_New.orderNumber = networkErrorMessage;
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
                    String paras = jObject.getString("data");
                    logMessage(paras);
                    // An empty data array means payment is still in progress: the order text is
                    // set and true is returned, while paySuccess stays false.
                    if (paras.equals("[]"))
                    {
                        Ticket_Results_Refresh_New.canQueryOrder = true;
                        Ticket_Results_Refresh_New.orderNumber = "订单处理中";
                        status = true;
                        return status;
                    }
                    // paySuccess is set before data is parsed, so it stays true even if that parse
                    // throws and the method returns false.
                    Ticket_Results_Refresh_New.paySuccess = true;
                    // The paid order's pickup code, which the order page shows.
                    JSONObject paid = new JSONObject(paras);
                    // optString yields an empty string for a missing flag instead of throwing.
                    OrderDetail_Success.ticketCodeHead = paid.optString("ticketFlag1");
                    OrderDetail_Success.ticketCodeTail = paid.optString("ticketFlag2");
                    StatHelper.logEvent(activity, "LYOrderDetailSuccess");
                }
                status = true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return status;
    }
}
