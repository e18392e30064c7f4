/*
 * Adds the promotion, coupon codes, phone and session to PromoRequest's shared params and sends
 * them from the constructor. On success, parseData stores the order code where PayStatus reads it
 * and replaces the cached balance. AppActivityDetail's statics must be set before construction,
 * because they are read only then.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys the coupons of the promotion on show (AppActivityDetail's promoId, codeId and phone) with
 * the logged-in user's account balance. The order is paid at once; the new balance is kept.
 */
public class PayDataTask extends PromoRequest {

    public PayDataTask() {
        logTag = "CouponPayBalance";
        params.put("promo", AppActivityDetail.promoId);
        params.put("codes", AppActivityDetail.codeId);
        params.put("phone", AppActivityDetail.phone);
        params.put("sid", AppConfig.sessionId);
        send("/activity/buy-coupon-balance");
    }

    @Override
    void parseData(JSONObject answer) throws JSONException {
        JSONObject data = answer.getJSONObject("data");
        PayStatus.orderCode = data.getString("code");
        AppConfig.balance = data.getString("balance");
    }
}
