/*
 * Builds the same movie-list query as MovieListRequest, but for the city the location provider
 * reports and area "0". It decodes the answer with MovieListRequest.readMovie into its own static
 * list. MovieListRequest's movies and cache are left untouched, so the trailer tab and the movie
 * tabs can hold different types at once.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Record;
import com.ralrotec.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trailers list of the selected city: type "2" the movies showing, "1" those coming, each
 * with its trailer and release (remind) time. movies and reminders are one list: Tab3 indexes
 * its clicks by the rows ReminderAdapter shows.
 */
public class ReminderCache extends ApiRequest {

    public static ArrayList movies = new ArrayList<Record>();
    /**
     * Both names refer to one list object. Reassigning either field would split them, since the
     * other would keep the old list.
     */
    public static ArrayList reminders = movies;

    public ReminderCache(String type) {
        logTag = "ReminderCache";
        HashMap<String, String> params = new HashMap<String, String>();
        // The city is read when the request is built, not when it is sent.
        params.put("city", CommonUtils.locationProvider.getCityId());
        params.put("area", "0");
        params.put("type", type);
        params.put("cid", AppUtil.getDeviceId());
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/movie/movie-list");
    }

    /**
     * The raw static list is filled with Record objects, hence the suppressed warning.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (!"1".equals(jsonObject.getString("status"))) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            JSONArray data = jsonObject.getJSONArray("data");
            // Cleared before decoding, so a bad item leaves only the rows before it, while a
            // refusal leaves the previous list.
            movies.clear();
            for (int i = 0; i < data.length(); i++) {
                movies.add(MovieListRequest.readMovie(data.getJSONObject(i)));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
