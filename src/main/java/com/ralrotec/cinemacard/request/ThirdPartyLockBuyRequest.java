/*
 * Creates a third-party-paid ticket order by POSTing the seat info to /pay/send-url and reads back
 * the pay hand-offs. The constructor logs a sale event when a sale code is present and one event
 * per known payType. It then builds the URL from encoded sortedHeaders, signed over raw data.
 * parseResponse copies the order code to SelectSeatActivity.movieId and ticketFlag, reads the
 * bank, UnionPay and Alipay web values, and assembles the Alipay app order string. It then mirrors
 * all four into the alias fields the pay page reads.
 */
package com.ralrotec.cinemacard.request;

import com.ralrotec.MainActivity;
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

public class ThirdPartyLockBuyRequest extends ApiRequest
{
    /**
     * seatInfoKey, goodsType and lockInfo back getSubmitKey, getCategory and getOrderSaleCode;
     * orderInfo backs getBody.
     */
    private String seatInfoKey;
    private String orderInfo;
    private String goodsType;
    private String lockInfo;

    /**
     * Static, so it keeps the last order code across requests and can be read without this
     * instance.
     */
    public static String ticketFlag;

    /**
     * Null until a reply with status "1" is parsed.
     */
    public String payUrl = null;
    public String bankPayUrl = null;
    public String unionPayCode = null;
    public String alipayWapUrl;
    public String alipayPluginParams;
    /**
     * The same four hand-offs under the names the pay page reads: the bank page (payUrl), the
     * Alipay web page (alipayWapUrl), the UnionPay order (unionPayCode) and the Alipay app's
     * order string (alipayPluginParams).
     */
    public String openApiPayUrl;
    public String wapPayUrl;
    public String unionPayUrl;
    public String alipayOrderInfo;

    public ThirdPartyLockBuyRequest(String movieName, String cinemaName, String seatStr, String onlinePrice, String showId, String seatInfo,
                                    String hallName, String updatetime, String sessionId, String payType, String network, String orderSaleCode)
    {
        logTag = "C3_4_0_CinemaLockBuy_Third";
        httpMethod = "POST";
        seatInfoKey = "seatInfo";
        orderInfo = seatInfo;
        goodsType = "cine_goods";
        // lockInfo holds the order sale code, not the seat info, and is what getOrderSaleCode
        // returns.
        lockInfo = orderSaleCode;
        if (StringUtils.isNotEmpty(lockInfo))
        {
            StatHelper.logAppEvent("LYOrderSale");
        }
        // payType is compared exactly: an unmatched value logs no pay event but is still sent as
        // paytype, and a null payType throws here.
        if (payType.equals("alipaySecure"))
        {
            StatHelper.logAppEvent("LYCreatDiscountCardAli");
        }
        else if (payType.equals("alipayWap"))
        {
            StatHelper.logAppEvent("LYCreatDiscountCardAliWeb");
        }
        else if (payType.equals("cmbchina"))
        {
            StatHelper.logAppEvent("LYCreatDiscountCardBank");
        }
        else if (payType.equals("unionPay"))
        {
            StatHelper.logAppEvent("LYCreatDiscountCardUnionpay");
        }

        LogUtil.debug(logTag, logTag + ":" + orderInfo);
        // The two maps must carry the same keys. The URL takes the encoded values and the signature
        // passed with it is computed over data's raw ones.
        HashMap<String, String> sortedHeaders = new HashMap<String, String>();
        HashMap<String, String> data = new HashMap<String, String>();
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
        sortedHeaders.put("cid", AppUtil.getDeviceId());
        // paytype is sent and signed as given, without URL encoding.
        sortedHeaders.put("paytype", payType);
        sortedHeaders.put("network", network);
        sortedHeaders.put("lng", "" + CommonUtils.longitude);
        sortedHeaders.put("lat", "" + CommonUtils.latitude);
        sortedHeaders.put("app_ver", appVersion);
        // Whole seconds since MainActivity.startTime: 125400 ms gives "125". It is computed
        // once, and data signs the same value.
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
        data.put("paytype", payType);
        data.put("network", network);
        data.put("lng", "" + CommonUtils.longitude);
        data.put("lat", "" + CommonUtils.latitude);
        data.put("app_ver", appVersion);
        data.put("use_time", sortedHeaders.get("use_time"));
        String sign = buildSignedQuery(data);
        requestUrl = appendSignedParams(sortedHeaders, cineApiHost + "/pay/send-url", sign);

    }

    @Override
    public String getBody()
    {
        logMessage(orderInfo);
        // The seatInfo string given to the constructor is sent unchanged as the POST body.
        return orderInfo;
    }

    @Override
    public boolean parseResponse(String responseString)
    {
        // Starts true, and only a non-session error or a JSON failure turns it false. A
        // session-expired reply and any status other than "0" or "1" therefore return true.
        boolean refresh = true;
        try
        {
            logMessage("parse json->" + responseString);
            JSONObject jObject = new JSONObject(responseString);
            String status = jObject.getString("status");
            if (status.equalsIgnoreCase("0"))
            {
                networkErrorMessage = jObject.getString("msg");
                int errorCode = StringUtils.parseInt(jObject.getString("errcode"));
                // Errcode 504524 sets sessionExpired and keeps the result true; any other code
                // returns false.
                if (errorCode == 504524)
                {
                    sessionExpired = true;
                }
                else
                {
                    logMessage("parse Error" + networkErrorMessage);
                    refresh = false;
                }
            }
            else if (status.equalsIgnoreCase("1"))
            {
                // With status "1", data and every key read below are required. A missing one
                // throws, and the method returns false, possibly after some fields were already
                // set.
                JSONObject data = new JSONObject(jObject.get("data").toString());
                SelectSeatActivity.movieId = data.getString("code");
                // The same code goes to SelectSeatActivity.movieId and to the static ticketFlag.
                ticketFlag = SelectSeatActivity.movieId;
                payUrl = data.getString("payUrl");

                // payUrl, unionPayCode and alipayWapUrl are all read with getString, so each must
                // be present whichever pay type was chosen.
                unionPayCode = data.getString("unionPayCode");
                alipayWapUrl = data.getString("alipayWapUrl");
                String alipayPlugin = data.getString("alipayPlugin");
                // alipayPlugin arrives as a JSON string and is parsed again to read its fields.
                JSONObject paramObject = new JSONObject(alipayPlugin);

                // Builds key="value" pairs joined by & in a fixed order, ending with sign_type
                // fixed to "RSA" rather than read from alipayPlugin. For example, partner p1 and
                // seller s1 start it as partner="p1"&seller="s1"&.
                this.alipayPluginParams = "partner=" + "\"" + paramObject.getString("partner") + "\"";
                this.alipayPluginParams += "&";
                this.alipayPluginParams += "seller=" + "\"" + paramObject.getString("seller") + "\"";
                this.alipayPluginParams += "&";
                this.alipayPluginParams += "out_trade_no=" + "\"" + paramObject.getString("out_trade_no") + "\"";
                this.alipayPluginParams += "&";
                this.alipayPluginParams += "subject=" + "\"" + paramObject.getString("subject") + "\"";
                this.alipayPluginParams += "&";
                this.alipayPluginParams += "body=" + "\"" + paramObject.getString("body") + "\"";
                this.alipayPluginParams += "&";
                this.alipayPluginParams += "total_fee=" + "\"" + paramObject.getString("total_fee") + "\"";
                this.alipayPluginParams += "&";
                this.alipayPluginParams += "notify_url=" + "\"" + paramObject.getString("notify_url") + "\"";
                this.alipayPluginParams += "&";
                this.alipayPluginParams += "sign=" + "\"" + paramObject.getString("sign") + "\"";
                this.alipayPluginParams += "&";
                this.alipayPluginParams += "sign_type=" + "\"" + "RSA" + "\"";
                // The aliases are set only after every read above succeeds, so they stay null on a
                // failed parse.
                openApiPayUrl = payUrl;
                wapPayUrl = alipayWapUrl;
                unionPayUrl = unionPayCode;
                alipayOrderInfo = alipayPluginParams;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            refresh = false;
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
        logMessage(lockInfo);
        return lockInfo;
    }

    @Override
    public String getCategory()
    {
        return goodsType;
    }
}
