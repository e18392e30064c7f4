/*
 * Sends a coupon order through PromoRequest with the chosen channel and a "1" or "0" balance flag.
 * It reads every channel's payment data from one answer, so the caller picks the one that matches
 * its channel. The order code goes to PayStatus for the later status query. A refusal fails,
 * except errcode 504524, which refused turns into a success.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders the coupons of the promotion on show (AppActivityDetail's promoId, codeId and phone)
 * to be paid through a channel (cmbchina, unionPay, alipaySecure or alipayWap), with the account
 * balance paying its part when useBalance is set. The order stays unpaid until the channel pays
 * it; the answer carries where to pay.
 */
public class PayRequestTask extends PromoRequest {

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

    /**
     * The order matters: the keys are joined in this order, each as key="value" followed by &.
     */
    private static final String[] ALIPAY_KEYS = { "partner", "seller", "out_trade_no", "subject", "body",
            "total_fee", "notify_url", "sign" };

    public PayRequestTask(String channel, boolean useBalance) {
        logTag = "CouponPayRequest";
        params.put("promo", AppActivityDetail.promoId);
        params.put("codes", AppActivityDetail.codeId);
        params.put("phone", AppActivityDetail.phone);
        params.put("paytype", channel);
        params.put("balance", useBalance ? "1" : "0");
        params.put("sid", AppConfig.sessionId);
        send("/activity/buy-coupon");
    }

    @Override
    boolean refused(String errcode) {
        // Overwritten on every refusal, so it is true only for 504524.
        success = errcode.equals("504524");
        return success;
    }

    @Override
    void parseData(JSONObject answer) throws JSONException {
        JSONObject data = answer.getJSONObject("data");
        PayStatus.orderCode = data.getString("code");
        payUrl = data.getString("payUrl");
        wapUrl = data.getString("alipayWapUrl");
        payParams = data.getString("unionPayCode");
        // alipayPlugin must be an object holding every key in ALIPAY_KEYS. A missing one fails the
        // whole parse, even when another channel was chosen.
        JSONObject plugin = data.getJSONObject("alipayPlugin");
        // Reset first because the field is static and the loop appends to it.
        alipayUrl = "";
        for (String key : ALIPAY_KEYS) {
            alipayUrl += key + "=\"" + plugin.getString(key) + "\"&";
        }
        // The result reads partner="…"&seller="…"&…&sign="…"&sign_type="RSA", and the final pair
        // has no trailing &.
        alipayUrl += "sign_type=\"RSA\"";
    }
}
