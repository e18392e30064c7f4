package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.OrderInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one promotion for its detail page: the promotion as the events tab lists it, the
 * address of its web page (url) and the link to share (share).
 */
public class ActivityDetailRequest extends ApiRequest {

    public OrderInfo promo;
    public String pageUrl;
    public String shareUrl;

    public ActivityDetailRequest(String promoId) {
        logTag = "ActivityDetail";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", promoId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion22);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/activity/detail");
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
                promo = ActivityListTask.parsePromotion(data);
                pageUrl = data.getString("url");
                shareUrl = data.getString("share");
                success = true;
            }
        } catch (JSONException e) {
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
        }
        return success;
    }
}
