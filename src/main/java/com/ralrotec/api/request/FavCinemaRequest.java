/*
 * Signs a follow or unfollow call with the cinema id and session id, and reports only success or
 * failure. The action code is passed through unchecked, so callers must send "1" or "2".
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.AppConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows ("1") or unfollows ("2") a cinema for the logged-in user. The favourites themselves stay
 * in the pref SHARE_MYFAVCINEMAID; the screens change it once this succeeds.
 */
public class FavCinemaRequest extends ApiRequest {

    public FavCinemaRequest(String action, String cinemaId) {
        logTag = "A3_3_46_FavCinema";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("cinema", cinemaId);
        params.put("sid", AppConfig.sessionId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion22);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/user/fav-cinema");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("status").equals("1")) {
                return true;
            }
            networkErrorMessage = jsonObject.getString("msg");
            // optString makes a missing errcode read as "", so sessionExpired stays false instead
            // of the parse throwing.
            sessionExpired = jsonObject.optString("errcode").equals("504524");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
