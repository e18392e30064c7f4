/*
 * Sends the promotion id to the detail path and reads the reply's data object, which must carry
 * every promotion field plus url and share.
 */
package com.ralrotec.api.request;

import com.ralrotec.model.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one promotion for its detail page: the promotion as the events tab lists it, the
 * address of its web page (url) and the link to share (share).
 */
public class ActivityDetailRequest extends PromoRequest {

    public OrderInfo promo;
    public String pageUrl;
    public String shareUrl;

    public ActivityDetailRequest(String promoId) {
        logTag = "ActivityDetail";
        params.put("id", promoId);
        send("/activity/detail");
    }

    @Override
    void parseData(JSONObject answer) throws JSONException {
        JSONObject data = answer.getJSONObject("data");
        // Shares the list's parser, so a missing promotion field here throws JSONException just as
        // it does in the list.
        promo = ActivityListTask.parsePromotion(data);
        pageUrl = data.getString("url");
        shareUrl = data.getString("share");
    }
}
