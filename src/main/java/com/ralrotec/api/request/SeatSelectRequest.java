/*
 * Builds the signed promotion show-list URL for the current city and promotion type. DataStore
 * parses the shows, and the promotion's title is then read from the same answer into
 * SelectSeatActivity.selectedSeatNames.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.config.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promotion mode of DataStore: the shows of the city's running promotions of the type
 * AppActivityDetail.promoType, all under the promotion's title, which also becomes the header
 * (SelectSeatActivity.selectedSeatNames).
 */
public class SeatSelectRequest extends DataStore {

    public SeatSelectRequest() {
        HashMap<String, String> params = new HashMap<String, String>();
        // City and type are read when the request is built, so AppActivityDetail.promoType must be
        // set before it.
        params.put("city", CommonUtils.locationProvider.getCityId());
        params.put("type", AppActivityDetail.promoType);
        params.put("source", sourceId);
        params.put("pver", protocolVersion22);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/activity/play-list");
    }

    @Override
    public boolean parseResponse(String json) {
        // If DataStore refuses the answer, the header keeps its old value.
        if (!super.parseResponse(json)) {
            return false;
        }
        try {
            // The JSON is parsed a second time; a missing title returns false even though
            // DataStore has already taken the shows.
            SelectSeatActivity.selectedSeatNames = new JSONObject(json).getJSONObject("data").getString("title");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
