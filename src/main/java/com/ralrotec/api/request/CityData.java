/*
 * Requests the city list with the shared source, protocol and group parameters. On a status of "1"
 * it replaces the static cities list with one GeoRange per entry. Any other status puts the
 * server's msg into networkErrorMessage. A missing field throws JSONException, which is logged and
 * reported as false.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.GeoRange;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cities the app sells tickets in, into the static cities (GeoRange: id, name, pinyin,
 * position) that SelectCity groups by pinyin initial.
 */
public class CityData extends ApiRequest {

    /**
     * Raw ArrayList shared by all instances; each successful parse clears and refills it, so
     * readers see only the latest list.
     */
    public static ArrayList cities = new ArrayList<GeoRange>();

    public CityData() {
        logTag = "CityData";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/city/city-list");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            if (!"1".equals(jsonObject.getString("status"))) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            JSONArray data = jsonObject.getJSONArray("data");
            // Cleared only after the status check, so a refused answer keeps the previous cities,
            // while a JSONException midway leaves the list partly filled.
            cities.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject c = data.getJSONObject(i);
                GeoRange city = new GeoRange();
                city.setCityCode(c.getString("code"));
                city.setAddressText(c.getString("name"));
                city.pinyin = c.getString("pinyin");
                city.setLatitude(c.getString("lat"));
                city.setLongitude(c.getString("lng"));
                cities.add(city);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
