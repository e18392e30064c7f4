/*
 * Sends the wallet's auth code signed with the common parameters, then reads the reply: only
 * status "1" succeeds. A success with a sid in its data copies the session and user fields into
 * the app's global state and marks the user logged in.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.GlobalData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with the auth code of an Alipay-wallet launch. A wallet account bound to a user gets
 * its session; otherwise the server's message is kept for Tab1 to show.
 */
public class AlipayLoginRequest extends ApiRequest {

    public AlipayLoginRequest(String authCode) {
        logTag = "AlipayLoginRequest";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("auth_code", authCode);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/user/alipay-login");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Set before the status check, so both outcomes keep the server's message; a reply
            // with no msg fails here and leaves the previous message in place.
            networkErrorMessage = jsonObject.getString("msg");
            if (!"1".equals(jsonObject.getString("status"))) {
                return false;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null && data.has("sid")) {
                GlobalData.sessionId = data.getString("sid");
                AppConfig.sessionId = GlobalData.sessionId;
                AppConfig.userId = data.optString("userId");
                AppConfig.username = data.optString("username");
                AppConfig.balance = data.optString("balance");
                CommonUtils.markLoggedIn();
            }
            // A success without sid still returns true, with no one signed in.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
