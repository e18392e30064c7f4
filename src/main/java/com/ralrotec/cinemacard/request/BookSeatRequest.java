/*
 * Builds the request URL for the card seat-booking call at /play/cine-book-seat and parses its
 * JSON reply. The constructor fills two maps with matching keys: sortedHeaders holds URL-encoded
 * free-text values for the query string, and data holds the raw values, from which
 * buildSignedQuery derives the sign passed to appendSignedParams. On failure parseResponse sets
 * networkErrorMessage and the sessionExpired or retryable flag. On success it stores orderId and
 * calls SelectSeatActivity.unlockSeats.
 */
package com.ralrotec.cinemacard.request;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BookSeatRequest extends ApiRequest
{
    /**
     * Order id from the reply's data.orderid; stays null until a successful reply carrying data is
     * parsed.
     */
    public String orderId;

    public BookSeatRequest(String cinemaId, String card, String seatId, String showId, String uname, String phone, String hall, String seatDesc, String cinema, String movie, String online, String cardType,
                           String sessionId)
    {
        logTag = "C3_4_17_CinemaBookSeat";
        HashMap<String, String> sortedHeaders = new HashMap<String, String>();
        HashMap<String, String> data = new HashMap<String, String>();

        sortedHeaders.put("cinemaId", cinemaId);
        // Optional fields (card, uname, phone, sessionId, cardType) are sent only when longer than
        // one character, so null, empty and one-character values are left out of both maps alike
        // and the signed set matches the sent set.
        if (card != null && card.length() > 1)
        {
            sortedHeaders.put("cardNumber", card);
        }
        sortedHeaders.put("seatId", seatId);
        sortedHeaders.put("showId", showId);
        if (uname != null && uname.length() > 1)
        {
            String name = URLEncoder.encode(uname);
            sortedHeaders.put("uname", name);
        }
        if (phone != null && phone.length() > 1)
        {
            sortedHeaders.put("phone", phone);
        }

        sortedHeaders.put("source", sourceId);
        if (sessionId != null && sessionId.length() > 1)
        {
            sortedHeaders.put("sid", sessionId);
        }
        sortedHeaders.put("pver", protocolVersion21);
        // Unlike the optional fields, hall, seatDesc, cinema, online and movie are encoded with no
        // null check, so callers must pass them.
        String hallText = URLEncoder.encode(hall);
        String seatText = URLEncoder.encode(seatDesc);
        String cinemaText = URLEncoder.encode(cinema);
        String onlineText = URLEncoder.encode(online);
        String movieText = URLEncoder.encode(movie);
        sortedHeaders.put("hall", hallText);
        sortedHeaders.put("seatDesc", seatText);
        sortedHeaders.put("cinema", cinemaText);
        sortedHeaders.put("movie",movieText);
        sortedHeaders.put("online", onlineText);
        if (cardType != null && cardType.length() > 1)
        {
            String cardTypeText = URLEncoder.encode(cardType);
            sortedHeaders.put("cardType", cardTypeText);
        }
        sortedHeaders.put("group", groupCode);
        
        data.put("cinemaId", cinemaId);
        if (card != null && card.length() > 1)
        {
            data.put("cardNumber", card);
        }
        data.put("seatId", seatId);
        data.put("showId", showId);
        if (uname != null && uname.length() > 1)
        {
            data.put("uname", uname);
        }
        if (phone != null && phone.length() > 1)
        {
            data.put("phone", phone);
        }

        data.put("source", sourceId);
        if (sessionId != null && sessionId.length() > 1)
        {
            data.put("sid", sessionId);
        }
        data.put("pver", protocolVersion21);
        data.put("hall", hall);
        data.put("seatDesc", seatDesc);
        data.put("cinema", cinema);
        data.put("movie",movie);
        data.put("online", online);
        if (cardType != null && cardType.length() > 1)
        {
            data.put("cardType", cardType);
        }
        data.put("group", groupCode);
        // The signature covers data's raw, unencoded values, so a key added to one map must be
        // added to the other as well.
        String sign = buildSignedQuery(data);
        requestUrl = appendSignedParams(sortedHeaders, cineApiHost+"/play/cine-book-seat",sign);
    }

    @Override
    public boolean parseResponse(String responseString)
    {
        boolean refresh = false;
        try
        {
            logMessage("json->" + responseString);
            JSONObject jObject = new JSONObject(responseString);
            // Status "0" marks failure; any other status value is treated as success.
            if (jObject.getString("status").equalsIgnoreCase("0"))
            {
                networkErrorMessage = jObject.getString("msg");
                int errorCode = StringUtils.parseInt(jObject.getString("errcode"));
                // Errcode 504524 sets sessionExpired and 509600 sets retryable; other codes only
                // keep the message.
                if (errorCode == 504524)
                {
                    sessionExpired = true;
                }
                else if (errorCode == 509600)
                {
                    retryable = true;
                }
                logMessage("parse Error" + networkErrorMessage);
            }
            else
            {
                if (jObject.has("data"))
                {
                    JSONObject data = new JSONObject(jObject.get("data").toString());
                    orderId = data.getString("orderid");
                    // Seats are unlocked only after orderid is read; a missing orderid throws
                    // JSONException first, and the method returns false.
                    SelectSeatActivity.unlockSeats();
                }
                // Success returns true even when the reply has no data, leaving orderId null.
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
