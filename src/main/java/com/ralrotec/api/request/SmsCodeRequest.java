/*
 * Builds the signed SMS-code URL for one phone number. parseResponse treats any status other than
 * "0" as sent and keeps the code from the answer's data.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send an SMS code to a phone. smsCode is the code as the server answers it
 * (a debug build shows it).
 */
public class SmsCodeRequest extends ApiRequest {

    public String smsCode = "";

    public SmsCodeRequest(String phone) {
        logTag = "A3_0_8_SmsCode";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/order/sms-code");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("status").equals("0")) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            // optString gives an empty string when data has no smsCode, so a success without a
            // code still returns true.
            smsCode = jsonObject.getJSONObject("data").optString("smsCode");
            return true;
        } catch (JSONException e) {
            // Unlike a server refusal, a parse failure gets a fixed local message, so the caller
            // always has text to show.
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
            return false;
        }
    }
}
