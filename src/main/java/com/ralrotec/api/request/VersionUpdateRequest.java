/*
 * Builds the signed version-check URL from the app version alone. On status "1" it hands the whole
 * data object to SuggestRequest.readVersion, so the update flags land in the same statics as the
 * start-up check.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version check of the "mine" tab: the same update flags as SuggestRequest.
 */
public class VersionUpdateRequest extends ApiRequest {

    public VersionUpdateRequest(String appVersion) {
        logTag = "VersionUpdateRequest";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ver", appVersion);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/app/version-check");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (!"1".equals(jsonObject.getString("status"))) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            // Here the version record is data itself, whereas the start-up check nests it under
            // data.version; a missing field reads as empty rather than failing.
            SuggestRequest.readVersion(jsonObject.getJSONObject("data"));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
