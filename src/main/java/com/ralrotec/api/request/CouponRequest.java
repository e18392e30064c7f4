/*
 * Signs a request for /order/detail with the order id and one identity pair: either the session id
 * or, through the protected constructor, another key such as a phone. parseResponse writes its
 * result into static fields of two activities rather than into the request, so those screens read
 * the last order loaded.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.Activity_CouponPayResult;
import com.ralrotec.activity.CouponDetail;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Order;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one coupon order of the logged-in user into CouponDetail.coupon (cinema, movie, show
 * time, seats, status "1" when it succeeded) and its coupon numbers into
 * Activity_CouponPayResult.couponNumber. CouponDetailRequest loads it by a verified phone.
 */
public class CouponRequest extends ApiRequest {

    public CouponRequest(String id) {
        this(id, "sid", AppConfig.sessionId);
    }

    /**
     * key and value are sent as one parameter, so a subclass picks how the user is identified
     * without changing the rest of the signed set.
     */
    protected CouponRequest(String id, String key, String value) {
        logTag = "A3_0_10_CouponOrder";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put(key, value);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/order/detail");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Only status "0" counts as failure; any other status goes on to read data.
            // sessionExpired is set only when errcode equals the one code compared here.
            if (jsonObject.getString("status").equals("0")) {
                networkErrorMessage = jsonObject.getString("msg");
                sessionExpired = jsonObject.getString("errcode").equals("504524");
                return false;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            Order order = new Order();
            order.cinemaName = data.getString("cinemaName");
            order.movieName = data.getString("movieName");
            order.showTime = data.getString("showTime");
            order.seatInfo = data.getString("seatInfo");
            order.status = data.getString("status");
            CouponDetail.coupon = order;
            Activity_CouponPayResult.couponNumber = data.getString("code");
            return true;
        } catch (JSONException e) {
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
            return false;
        }
    }
}
