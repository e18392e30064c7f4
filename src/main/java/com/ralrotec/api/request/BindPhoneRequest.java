/*
 * Sends the phone and code with the common parameters to the bind-phone path. On any status other
 * than "0" the phone is copied into the static boundPhone, where later requests and screens find
 * it.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies a phone with the SMS code sent to it. On success boundPhone holds the phone, and the
 * order lists and order details of that phone may be loaded with it.
 */
public class BindPhoneRequest extends ApiRequest {

    public static String boundPhone;

    /**
     * Kept because parseResponse needs the phone after the constructor has returned.
     */
    private String phone;

    public BindPhoneRequest(String phone, String smsCode) {
        logTag = "A3_0_9_BindPhone";
        this.phone = phone;

        HashMap<String, String> params = new HashMap<String, String>();
        // Phone and code are signed and sent as given, not percent-encoded.
        params.put("phone", phone);
        params.put("code", smsCode);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/order/bind-phone");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("status").equals("0")) {
                networkErrorMessage = jsonObject.getString("msg");
                // A failed check leaves boundPhone as it was, so a phone verified earlier stays in
                // use.
                return false;
            }
            boundPhone = phone;
            return true;
        } catch (JSONException e) {
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
            return false;
        }
    }
}
