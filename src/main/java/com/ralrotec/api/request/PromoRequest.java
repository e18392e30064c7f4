/*
 * Subclasses fill params in their constructor and then call send. send adds the fixed source, pver
 * and group entries and signs the URL. parseResponse later splits refusals, handed to refused,
 * from answers, handed to parseData. send must come last, because entries added after it do not
 * reach requestUrl.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the promotion requests: the signed query on apiHost (params plus source, pver and
 * group) and the envelope. Status "0" keeps the server's message and fails unless refused()
 * takes the error code; otherwise parseData reads the answer.
 */
abstract class PromoRequest extends ApiRequest {

    /**
     * Per instance and final; subclasses put their entries into it before calling send.
     */
    protected final HashMap<String, String> params = new HashMap<String, String>();

    protected void send(String path) {
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + path);
    }

    abstract void parseData(JSONObject answer) throws JSONException;

    /** True when the refusal with this error code still counts as an answer. */
    boolean refused(String errcode) {
        // The default treats every refusal as a failure.
        return false;
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject answer = new JSONObject(json);
            if (answer.getString("status").equals("0")) {
                networkErrorMessage = answer.getString("msg");
                // errcode must be present on a refusal; if it is missing, the parse-error message
                // replaces the server's.
                return refused(answer.getString("errcode"));
            }
            // A JSONException thrown by parseData is caught below, so a malformed answer fails
            // with the parse-error text.
            parseData(answer);
            return true;
        } catch (JSONException e) {
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
            return false;
        }
    }
}
