/*
 * Fetches the current city info and copies it into static fields that other screens read: four
 * promotion strings, two banner lists filled by readBanners, the daily promotion and its cinema,
 * and the feature list. Parts are replaced only after the status is "1". A missing key throws
 * JSONException, which is logged and returned as false, and can leave earlier fields already
 * overwritten.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.OrderInfo;
import com.ralrotec.model.Pair;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the city shows now: the splash promotion images with their end times, the banners of the
 * movies tab (promotions) and the cinemas tab (hotList), the daily promotion and its cinema, and
 * the cinema feature names (IdNameList by id, CommonUtils.featureNames and cityNames in order).
 */
public class CurrentShow extends ApiRequest {

    /** The cinema of the daily promotion; cinema is null when there is none. */
    public static class Cinema {
        public String cinema;
        public String cinemaName;
    }

    /** The daily promotion; promoId is null when there is none. */
    public static class Promo {
        public String promoId;
        public String title;
        public String imageUrl;
    }

    /**
     * Splash image values and their end times, kept as the server's strings.
     */
    public static String promotion = "";
    public static String promotionOvertime = "";
    public static String promotion2 = "";
    public static String promotion2Overtime = "";
    /**
     * Both lists hold OrderInfo items whose fields are reused for banners: orderNo is the numeric
     * id, shopId the image and shopName the title.
     */
    public static ArrayList promotions = new ArrayList<OrderInfo>();
    public static ArrayList hotList = new ArrayList<OrderInfo>();
    /**
     * current and currentPromo are replaced by fresh objects on each parse, so a reference held
     * elsewhere keeps the old values.
     */
    public static Cinema current = new Cinema();
    public static Promo currentPromo = new Promo();

    public CurrentShow(String cityId) {
        logTag = "CurrentShow";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city", cityId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        requestUrl = appendSignedParams(params, apiHost + "/city/current-info");
    }

    @SuppressWarnings("unchecked")
    private static void readBanners(JSONArray items, ArrayList into) throws JSONException {
        into.clear();
        for (int i = 0; i < items.length(); i++) {
            JSONObject p = items.getJSONObject(i);
            OrderInfo info = new OrderInfo();
            info.orderNo = Long.parseLong(p.getString("id"));
            info.shopId = p.getString("image");
            info.shopName = p.getString("title");
            info.detail = p.getString("detail");
            info.startTime = p.getString("start");
            info.endTime = p.getString("end");
            into.add(info);
        }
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
            JSONObject data = jsonObject.getJSONObject("data");
            promotion = data.getString("promotion");
            promotionOvertime = data.getString("promotionOvertime");
            promotion2 = data.getString("promotion2");
            promotion2Overtime = data.getString("promotion2Overtime");
            readBanners(data.getJSONArray("promotions"), promotions);
            readBanners(data.getJSONArray("hotList"), hotList);

            JSONObject promo = data.getJSONObject("currentPromo");
            currentPromo = new Promo();
            // has() tells an absent promoId, stored as null to mean no promotion, from a present
            // one; optString gives "" for a missing title or image.
            currentPromo.promoId = promo.has("promoId") ? promo.getString("promoId") : null;
            currentPromo.title = promo.optString("title");
            currentPromo.imageUrl = promo.optString("imageUrl");
            JSONObject cinema = data.getJSONObject("current");
            current = new Cinema();
            current.cinema = cinema.has("cinema") ? cinema.getString("cinema") : null;
            current.cinemaName = cinema.optString("cinemaName");

            // Builds the id-name pairs and a parallel name array in the same order, so names[i]
            // matches IdNameList.items.get(i).
            JSONArray features = data.getJSONArray("features");
            IdNameList.items.clear();
            String[] names = new String[features.length()];
            for (int i = 0; i < features.length(); i++) {
                Pair pair = new Pair();
                pair.id = features.getJSONObject(i).getString("id");
                pair.name = features.getJSONObject(i).getString("name");
                IdNameList.items.add(pair);
                names[i] = pair.name;
            }
            CommonUtils.featureNames = names;
            CommonUtils.cityNames = names;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
