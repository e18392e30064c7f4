/*
 * Fetches one card order's detail from /user/cine-card-order-detail and maps it into a
 * BookingRecord. The constructor signs a query holding the order id, the book-or-sell type and the
 * static CardSession.sessionId, so that session must be set before construction. parseResponse
 * fills record on success, or sets networkErrorMessage and sessionExpired on failure.
 */
package com.ralrotec.cinemacard.request;

import com.ralrotec.cinemacard.model.BookingRecord;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CardOrderDetailRequest extends ApiRequest
{

    /**
     * Null until a successful reply with data is parsed; a parse that throws midway leaves it
     * created but only partly filled.
     */
    public BookingRecord record;

    public CardOrderDetailRequest(String orderId, String bookorsell)
    {
        logTag = "C3_4_15_CinemaCardOrderDetail";
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("orderId", orderId);
        // bookorsell is sent unchanged as the type parameter.
        headers.put("type", bookorsell);
        headers.put("source", sourceId);
        headers.put("sid", CardSession.sessionId);
        headers.put("pver", protocolVersion20);
        headers.put("group", groupCode);
        requestUrl = appendSignedParams(headers, cineApiHost + "/user/cine-card-order-detail");
        record = null;
    }

    @Override
    public boolean parseResponse(String responseString)
    {
        boolean refresh = false;
        try
        {
            logMessage("json->" + responseString);
            JSONObject jObject = new JSONObject(responseString);
            // Status "0" marks failure, and errcode 504524 sets sessionExpired.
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
                    JSONObject data = new JSONObject(jObject.get("data").toString());

                    record = new BookingRecord();
                    record.orderId = data.getString("orderid");
                    record.movieName = data.getString("moviename");
                    // cinemaname is the only optional key and becomes an empty string when absent.
                    // Any other missing key throws JSONException, which is caught and makes the
                    // method return false.
                    if (data.has("cinemaname"))
                    {
                        record.cinemaName = data.getString("cinemaname");
                    }
                    else
                    {
                        record.cinemaName = "";
                    }
                    record.director = data.getString("director");
                    record.mainActor = data.getString("mainactor");
                    record.movieTime = data.getString("movietime");
                    record.movieType = data.getString("movietype");
                    record.showDate = data.getString("showdate");
                    record.showTime = data.getString("showtime");
                    record.hallName = data.getString("hallname");
                    record.seats = data.getString("seatinfo");
                    record.ticketCount = data.getString("ticketnum");
                    record.totalMoney = data.getString("totalmoney");
                    record.totalJifen = data.getString("totaljifen");
                    record.cardBalance = data.getString("cardblance");
                    record.dealTime = data.getString("dealtime");
                    record.statusText = data.getString("ticketstatus");
                    record.buyTickets = data.getString("buytickets");
                }
                // True on any non-zero status, with or without data, so callers should check
                // record for null.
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
