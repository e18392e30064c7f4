/*
 * Builds the signed user-init URL from the app version, the device id, the last feedback time and
 * a session or user id. On status "1" it spreads the answer across static settings. readVersion is
 * shared with VersionUpdateRequest, so both checks set the same update flags. The feedback reply
 * count and, when present, the user's details are read after it.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.GlobalData;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start-up check: the version flags, the count of new replies to the device's feedback and,
 * for a session or user id, the user's name and balance.
 */
public class SuggestRequest extends ApiRequest {

    public SuggestRequest(String appVersion, String deviceId, String suggestTime, String sessionOrUserId) {
        logTag = "SuggestRequest";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ver", appVersion);
        params.put("cid", deviceId);
        params.put("time", suggestTime);
        params.put("sid", sessionOrUserId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/user/init");
    }

    /**
     * Sets the update flags from a version record: update "1" offers the newer version, force "1"
     * stops this one.
     */
    static void readVersion(JSONObject version) {
        CommonUtils.updateAvailable = "1".equals(version.optString("update"));
        // needShowUpdate is reset from updateAvailable on every check, whatever it was set to in
        // the meantime.
        CommonUtils.needShowUpdate = CommonUtils.updateAvailable;
        // optString yields an empty string for a missing key, so a missing flag reads as off.
        CommonUtils.forceUpdate = "1".equals(version.optString("force"));
        AppConfig.versionName = version.optString("name");
        AppConfig.updateDescription = version.optString("desc");
        GlobalData.latestVersion = version.optString("name");
        AppConfig.downloadUrl = version.optString("url");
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
            JSONObject data = jsonObject.getJSONObject("data");
            readVersion(data.getJSONObject("version"));
            // optString keeps this from throwing when replyCount is missing; what an empty string
            // becomes is up to StringUtils.toInt.
            CommonUtils.feedbackReplyCount = StringUtils.toInt(data.optString("replyCount"));
            JSONObject user = data.optJSONObject("user");
            // Without a user object, or without its userId, the stored user fields keep their
            // previous values. Once userId is there, the other fields are optional and become
            // empty strings when missing.
            if (user != null && user.has("userId")) {
                AppConfig.userId = user.getString("userId");
                AppConfig.username = user.optString("username");
                AppConfig.account = user.optString("account");
                AppConfig.nickname = user.optString("nickname");
                AppConfig.balance = user.optString("balance");
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
