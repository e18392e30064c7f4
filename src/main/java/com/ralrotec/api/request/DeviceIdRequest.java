/*
 * Signs a device registration with the given unique id. On status "1" it stores the cid from data
 * as a secure string through the app's share helper. Any other status sets networkErrorMessage and
 * returns false without touching the stored id.
 */
package com.ralrotec.api.request;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.api.ApiRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device and keeps the id the server gives it in the secure pref SHARE_DEVICEID,
 * where AppUtil.getDeviceId reads it.
 */
public class DeviceIdRequest extends ApiRequest {

    public DeviceIdRequest(String uniqueId) {
        logTag = "DeviceIdRequest";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("imei", uniqueId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/user/device-register");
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
            String cid = jsonObject.getJSONObject("data").getString("cid");
            // Stored only after cid was read, so a missing cid throws before the earlier stored id
            // is overwritten.
            LeyingTicketApp.getShareHelper().putSecureString("SHARE_DEVICEID", cid);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
