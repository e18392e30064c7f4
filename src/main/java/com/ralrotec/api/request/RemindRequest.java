/*
 * Builds a signed remind request for a movie, tied to the device id rather than to a login. The
 * answer carries no data: parseResponse only checks that status is "1", and keeps the server's msg
 * otherwise.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.AppUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Want to see": type "1" asks to be reminded when the movie gets its first shows here, "0"
 * withdraws it. The callers flip the movie's flag and count on success.
 */
public class RemindRequest extends ApiRequest {

    public RemindRequest(String movieId, String remindType) {
        logTag = "RemindRequest";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("movie", movieId);
        params.put("type", remindType);
        params.put("cid", AppUtil.getDeviceId());
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/movie/remind");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Any status other than "1", including "0", is a failure.
            if (!"1".equals(jsonObject.getString("status"))) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            return true;
        } catch (JSONException e) {
            // Malformed JSON fails without setting an error message.
            e.printStackTrace();
            return false;
        }
    }
}
