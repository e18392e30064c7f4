package com.ralrotec.api.request;

import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.AppConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders the coupons of the promotion on show (AppActivityDetail's promoId, codeId and phone)
 * to be paid through a channel (cmbchina, unionPay, alipaySecure or alipayWap), with the account
 * balance paying its part when useBalance is set. The order stays unpaid until the channel pays
 * it; the answer carries where to pay.
 */
public class PayRequestTask extends ApiRequest {

    /**
     * Set when the session has run out (errcode 504524): the pay screen then shows the message
     * and closes.
     */
    public boolean success;
    /** The CMB page. */
    public String payUrl;
    /** The Alipay WAP page. */
    public String wapUrl;
    /** The UnionPay transaction number. */
    public String payParams;
    /** The Alipay app's order string: partner="…"&…&sign="…"&sign_type="RSA". */
    public static String alipayUrl;

    private static final String[] ALIPAY_KEYS = { "partner", "seller", "out_trade_no", "subject", "body",
            "total_fee", "notify_url", "sign" };

    public PayRequestTask(String channel, boolean useBalance) {
        logTag = "CouponPayRequest";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("promo", AppActivityDetail.promoId);
        params.put("codes", AppActivityDetail.codeId);
        params.put("phone", AppActivityDetail.phone);
        params.put("paytype", channel);
        params.put("balance", useBalance ? "1" : "0");
        params.put("sid", AppConfig.sessionId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/activity/buy-coupon");
    }

    @Override
    public boolean parseResponse(String json) {
        boolean result = false;
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("status").equals("0")) {
                networkErrorMessage = jsonObject.getString("msg");
                success = jsonObject.getString("errcode").equals("504524");
                result = success;
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                PayStatus.orderCode = data.getString("code");
                payUrl = data.getString("payUrl");
                wapUrl = data.getString("alipayWapUrl");
                payParams = data.getString("unionPayCode");
                JSONObject plugin = data.getJSONObject("alipayPlugin");
                alipayUrl = "";
                for (String key : ALIPAY_KEYS) {
                    alipayUrl += key + "=\"" + plugin.getString(key) + "\"&";
                }
                alipayUrl += "sign_type=\"RSA\"";
                result = true;
            }
        } catch (JSONException e) {
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
        }
        return result;
    }
}
