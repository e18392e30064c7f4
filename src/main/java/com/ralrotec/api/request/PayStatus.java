package com.ralrotec.api.request;

import com.ralrotec.activity.Activity_CouponPayResult;
import com.ralrotec.api.ApiRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the last coupon order (orderCode, kept by PayRequestTask or PayDataTask) is paid.
 * status is 1 once it is, and the order's coupon numbers go to Activity_CouponPayResult.
 */
public class PayStatus extends ApiRequest {

    public static String orderCode = "";
    /** 1 paid, 0 not (yet). */
    public static int status;

    public PayStatus() {
        logTag = "CouponPayStatus";
        status = 0;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order", orderCode);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/activity/order-status");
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
                status = data.getString("status").equals("1") ? 1 : 0;
                Activity_CouponPayResult.couponNumber = data.getString("coupons");
                success = true;
            }
        } catch (JSONException e) {
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
        }
        return success;
    }
}
