/*
 * Sends the stored orderCode to the order-status path and maps the answer's status onto 1 or 0.
 * status is reset to 0 in the constructor, so a failed query reads as not paid. orderCode must
 * have been set by an earlier order.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.Activity_CouponPayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the last coupon order (orderCode, kept by PayRequestTask or PayDataTask) is paid.
 * status is 1 once it is, and the order's coupon numbers go to Activity_CouponPayResult.
 */
public class PayStatus extends PromoRequest {

    public static String orderCode = "";
    /** 1 paid, 0 not (yet). */
    public static int status;

    public PayStatus() {
        logTag = "CouponPayStatus";
        status = 0;
        params.put("order", orderCode);
        send("/activity/order-status");
    }

    @Override
    void parseData(JSONObject answer) throws JSONException {
        JSONObject data = answer.getJSONObject("data");
        // Any value other than "1" counts as not paid.
        status = data.getString("status").equals("1") ? 1 : 0;
        Activity_CouponPayResult.couponNumber = data.getString("coupons");
    }
}
