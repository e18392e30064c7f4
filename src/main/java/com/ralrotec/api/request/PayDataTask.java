package com.ralrotec.api.request;

import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.AppConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys the coupons of the promotion on show (AppActivityDetail's promoId, codeId and phone) with
 * the logged-in user's account balance. The order is paid at once; the new balance is kept.
 */
public class PayDataTask extends ApiRequest {

    public PayDataTask() {
        logTag = "CouponPayBalance";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("promo", AppActivityDetail.promoId);
        params.put("codes", AppActivityDetail.codeId);
        params.put("phone", AppActivityDetail.phone);
        params.put("sid", AppConfig.sessionId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/activity/buy-coupon-balance");
    }

    @Override
    public boolean parseResponse(String json) {
        boolean success = false;
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("status").equals("0")) {
                networkErrorMessage = jsonObject.getString("msg");
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                PayStatus.orderCode = data.getString("code");
                AppConfig.balance = data.getString("balance");
                success = true;
            }
        } catch (JSONException e) {
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
        }
        return success;
    }
}
