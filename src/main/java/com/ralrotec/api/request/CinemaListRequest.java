/*
 * Requests the cinemas of a city and area and parses them into two static lists shared by the
 * whole app. cinemaList holds one Product per cinema, and areaNames holds a leading catch-all
 * label followed by each cinema's area. The constructor empties both lists, so creating a new
 * request discards earlier results even before it is sent. parseResponse then appends to them,
 * which leaves areaNames one entry ahead of cinemaList.
 */
package com.ralrotec.api.request;

import android.util.Log;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Product;
import com.ralrotec.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaListRequest extends ApiRequest {

    /**
     * Raw ArrayList typed only at creation; its entries are the Product objects added by
     * parseResponse.
     */
    public static ArrayList cinemaList = new ArrayList<Product>();
    /**
     * Entries are not deduplicated, so two cinemas in the same area add that area twice.
     */
    public static ArrayList areaNames = new ArrayList<String>();
    
    public CinemaListRequest(String city, String area) {
        logTag = "A3_3_10_CinemaList";
        cinemaList.clear();
        areaNames.clear();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city", city);
        params.put("area", area);
        params.put("source", sourceId);
        params.put("pver", protocolVersion22);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/cinema/cinema-list");
    }
    
    @Override
    public boolean parseResponse(String json) {
        boolean success = false;
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("0")) {
                networkErrorMessage = jsonObject.getString("msg");
            } else if (status.equalsIgnoreCase("1") && jsonObject.has("data") && jsonObject.getString("data").equals("[]")) {
                networkErrorMessage = "抱歉，暂无档期。";
            } else {
                if (status.equalsIgnoreCase("1")) {
                    if (jsonObject.has("data")) {
                        // Real data
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Product p;
                        
                        // Added once before the loop, so for three cinemas areaNames has four
                        // entries and cinemaList.get(i) matches areaNames.get(i + 1).
                        areaNames.add("全部城区");                        
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            p = new Product();
                            p.setId(jsonObject.getString("id"));
                            p.setName(jsonObject.getString("name"));
                            p.cineGoods = jsonObject.getString("cineGoods");
                            p.setAddress(jsonObject.getString("address"));
                            p.setPhone(jsonObject.getString("phone"));
                            p.setPlay(jsonObject.getString("play"));
                            p.setMovie(jsonObject.getString("movie"));
                            p.setArea(jsonObject.getString("area"));
                            p.setLongitude(jsonObject.getString("lng"));
                            p.setLatitude(jsonObject.getString("lat"));
                            p.setAreaId(jsonObject.getString("areaId"));
                            p.setCanBuy(jsonObject.getString("canbuy"));
                            p.setCanCard(jsonObject.getString("cancard"));
                            p.setCanCoupon(jsonObject.getString("cancoupon"));
                            // Distance is computed from the cinema's coordinates, stored through
                            // the Product setters just above, and the device position in
                            // CommonUtils.latitude and longitude; both must be non-null when
                            // parseResponse runs, since doubleValue is called on them.
                            p.setDistance(Double.valueOf(AppUtil.distance(p.getLatitude().doubleValue(), p.getLongitude().doubleValue(),
                                    CommonUtils.latitude.doubleValue(), CommonUtils.longitude.doubleValue())));
                            p.havePromo = jsonObject.getString("havePromo");
                            p.promoId = jsonObject.getString("promoId");
                            p.promoDesc = jsonObject.getString("promoDesc");
                            
                            // features
                            if(jsonObject.has("features")) {
                                String featuresJson = jsonObject.getString("features");
                                if(featuresJson != null) {
                                    // The "features" value is itself a JSON array, re-parsed from
                                    // its string form; each entry is logged and appended to the
                                    // Product's features list.
                                    JSONArray featuresArry = new JSONArray(featuresJson);
                                    for(int j=0; j<featuresArry.length(); j++) {
                                        Log.d("", "feature:" + featuresArry.getString(j));
                                        if(featuresArry.getString(j) != null) {
                                            p.features.add(featuresArry.getString(j));
                                        }
                                    }
                                }
                            }

                            // A Product is added only after all of its fields parse; a
                            // JSONException on a later cinema stops the loop and returns false,
                            // but cinemas already added stay in the list.
                            cinemaList.add(p);
                            
                            // areaName
                            areaNames.add(jsonObject.getString("area"));
                        }
                    }
                }
                // Reached for any status other than "0", and for status "1" with non-empty data;
                // an unknown status returns true with both lists left empty.
                success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

}
