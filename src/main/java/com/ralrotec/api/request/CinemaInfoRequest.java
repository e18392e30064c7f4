/*
 * Fetches the details of one cinema and stores them in the shared static
 * CinemaDetail.currentCinema rather than on the request object. The constructor clears that field
 * and builds the signed URL, and parseResponse later fills it from the "data" array. Callers
 * should read CinemaDetail.currentCinema only after parseResponse has returned true.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.CinemaDetail;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Product;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaInfoRequest extends ApiRequest {

    public CinemaInfoRequest(String cinemaId) {
        logTag = "A3_3_11_CinemaInfo";
        
        // Cleared before the request goes out, so a status "0" reply, a reply without "data" or an
        // empty array leaves it null instead of still showing the previously loaded cinema.
        CinemaDetail.currentCinema = null;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cinema", cinemaId);
        params.put("width", "75");
        params.put("orientation", "1");
        params.put("source", sourceId);
        params.put("pver", protocolVersion21);
        params.put("group", groupCode);

        // appendSignedParams, inherited from ApiRequest, combines the parameter map with the
        // endpoint path; the result is the URL the base class sends.
        requestUrl = appendSignedParams(params, apiHost + "/cinema/cinema-info");
    }

    @Override
    public boolean parseResponse(String json) {
        boolean success = false;
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            // Status "0" keeps success false and exposes the server text through
            // networkErrorMessage; any other status returns true, even when nothing was parsed.
            if (status.equalsIgnoreCase("0")) {
                networkErrorMessage = jsonObject.getString("msg");
            } else {
                if (status.equalsIgnoreCase("1")) {
                    if (jsonObject.has("data")) {
                        // Real data
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        
                        // Each element overwrites currentCinema with a fresh Product, so with a
                        // two-element array only the second cinema survives.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            CinemaDetail.currentCinema = new Product();
                            // getString throws JSONException on a missing key, which jumps to the
                            // catch and returns false, yet currentCinema may already hold a partly
                            // filled Product.
                            CinemaDetail.currentCinema.setId(jsonObject.getString("id"));
                            CinemaDetail.currentCinema.setName(jsonObject.getString("name"));
                            CinemaDetail.currentCinema.setAddress(jsonObject.getString("address"));
                            CinemaDetail.currentCinema.setPhone(jsonObject.getString("phone"));
                            CinemaDetail.currentCinema.setRoute(jsonObject.getString("route"));
                            CinemaDetail.currentCinema.setFacilities(jsonObject.getString("facilities"));
                            CinemaDetail.currentCinema.setNotice(jsonObject.getString("notice"));
                            CinemaDetail.currentCinema.setUrl(jsonObject.getString("url"));
                            CinemaDetail.currentCinema.setCinemaFeatures(CommonUtils.extractValues(jsonObject.getString("cinemaFeatures")));
                        }
                    }
                }
                success = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }
}
