/*
 * Sends the card-member seat lock-and-buy call as a POST to /seat/cine-lock-buy, with the seat
 * info as the body. The constructor logs analytics events, then fills sortedHeaders with
 * URL-encoded values and data with the same keys in raw form. buildSignedQuery signs data, and
 * appendSignedParams builds the URL from sortedHeaders. The overrides supply the fixed submit key
 * "seatInfo", the category "cine_goods" and the discount code. On success parseResponse stores the
 * ticket code halves on OrderDetail_Success and unlocks the seats.
 */
package com.ralrotec.cinemacard.request;

import com.ralrotec.MainActivity;
import com.ralrotec.activity.buy_ticket.OrderDetail_Success;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员锁票接口
 */
public class CinemaLockBuyRequest extends ApiRequest
{
    /**
     * Constant "seatInfo", returned by getSubmitKey.
     */
    private String seatInfoKey;
    private String lockInfo;
    private String goodsType;
    private String discountCode;

    public CinemaLockBuyRequest(String movieName, String cinemaName, String seatStr, String onlinePrice, String showId, String seatInfo, String hallName,
                                String updatetime, String sessionId, String network, String orderSaleCode)
    {
        logTag = "C3_4_13_CinemaLockBuy";
        httpMethod = "POST";
        seatInfoKey = "seatInfo";
        // The seatInfo argument is kept whole and sent as the POST body by getBody, not as a query
        // parameter.
        lockInfo = seatInfo;
        goodsType = "cine_goods";
        discountCode = orderSaleCode;
        StatHelper.logAppEvent("LYCreatRechargeCard");
        // The sale event is logged only when a discount code is present; the recharge-card event
        // is logged for every request.
        if (StringUtils.isNotEmpty(discountCode))
        {
            StatHelper.logAppEvent("LYOrderSale");
        }
       
        LogUtil.debug(logTag, logTag + ":" + lockInfo);
        HashMap<String, String> sortedHeaders = new HashMap<String, String>();
        HashMap<String, String> data = new HashMap<String, String>();
        // Six text values are encoded for the URL; showId, sessionId and network go in as given.
        String movie = URLEncoder.encode(movieName);
        String cinema = URLEncoder.encode(cinemaName);
        String seats = URLEncoder.encode(seatStr);
        String online = URLEncoder.encode(onlinePrice);
        String hall = URLEncoder.encode(hallName);
        String utime = URLEncoder.encode(updatetime);

        sortedHeaders.put("showId", showId);
        sortedHeaders.put("movie", movie);
        sortedHeaders.put("cinema", cinema);
        sortedHeaders.put("seats", seats);
        sortedHeaders.put("online", online);
        sortedHeaders.put("source", sourceId);
        sortedHeaders.put("hall", hall);
        sortedHeaders.put("sid", sessionId);
        sortedHeaders.put("pver", protocolVersion20);
        sortedHeaders.put("updatetime", utime);
        sortedHeaders.put("group", groupCode);
        // Device id, location and app version are sent too, and each must equal its entry in data
        // for the signature to hold.
        sortedHeaders.put("cid", AppUtil.getDeviceId());
        sortedHeaders.put("network", network);
        sortedHeaders.put("lng", "" + CommonUtils.longitude);
        sortedHeaders.put("lat", "" + CommonUtils.latitude);
        sortedHeaders.put("app_ver", appVersion);
        // Whole seconds since MainActivity.startTime: 90500 ms elapsed gives "90".
        sortedHeaders.put("use_time", "" + (System.currentTimeMillis() - MainActivity.startTime) / 1000);

        data.put("movie", movieName);
        data.put("cinema", cinemaName);
        data.put("seats", seatStr);
        data.put("online", onlinePrice);
        data.put("showId", showId);
        data.put("source", sourceId);
        data.put("sid", sessionId);
        data.put("pver", protocolVersion20);
        data.put("hall", hallName);
        data.put("updatetime", updatetime);
        data.put("group", groupCode);
        data.put("cid", AppUtil.getDeviceId());
        data.put("network", network);
        data.put("lng", "" + CommonUtils.longitude);
        data.put("lat", "" + CommonUtils.latitude);
        data.put("app_ver", appVersion);
        data.put("use_time", "" + (System.currentTimeMillis() - MainActivity.startTime) / 1000);
        String sign = buildSignedQuery(data);
        requestUrl = appendSignedParams(sortedHeaders, cineApiHost + "/seat/cine-lock-buy",sign);

    }

    @Override
    public String getBody()
    {
        logMessage(lockInfo);
        return lockInfo;
    }

    @Override
    public boolean parseResponse(String responseString)
    {
        boolean refresh = false;
        try
        {
            logMessage("json->" + responseString);
            JSONObject jObject = new JSONObject(responseString);
            if (jObject.getString("status").equalsIgnoreCase("0"))
            {
                networkErrorMessage = jObject.getString("msg");
                logMessage("parse Error" + networkErrorMessage);
                // errcode is parsed with Integer.valueOf here; 504524 sets sessionExpired and
                // 509600 sets retryable.
                int errorCode = Integer.valueOf(jObject.getString("errcode"));
                if (errorCode == 504524)
                {
                    sessionExpired = true;
                }
                else if (errorCode == 509600)
                {
                    retryable = true;
                }
            }
            else
            {
                if (jObject.has("data"))
                {
                    JSONObject data = new JSONObject(jObject.get("data").toString());
                    // Both ticket flags are required: a missing one throws JSONException, skips
                    // unlockSeats and makes the method return false.
                    OrderDetail_Success.ticketCodeHead = data.getString("ticketFlag1");
                    OrderDetail_Success.ticketCodeTail = data.getString("ticketFlag2");
                    SelectSeatActivity.unlockSeats();
                }
                // A non-zero status returns true even with no data, leaving the ticket codes as
                // they were.
                refresh = true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return refresh;
    }

    @Override
    public String getSubmitKey()
    {
        return seatInfoKey;
    }

    @Override
    public String getOrderSaleCode()
    {
        logMessage(discountCode);
        return discountCode;
    }

    @Override
    public String getCategory()
    {
        return goodsType;
    }
}
