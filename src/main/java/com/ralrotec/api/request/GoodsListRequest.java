/*
 * Builds the signed goods-list query for a cinema hall, and later parses the answer into the
 * shared static goodsList in server order. The constructor only sets requestUrl; parseResponse
 * runs afterwards on the JSON body. Screens reading goodsList see whatever the last parse left
 * there. A refusal or bad JSON returns before the list is cleared, or fails partway through
 * filling it.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.GoodsItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the goods a cinema sells with a ticket into the static goodsList, fresh from the server,
 * each with a count of 0. A cinema with no goods gives an empty list and still succeeds.
 */
public class GoodsListRequest extends ApiRequest {

    /**
     * Static and shared by every instance, so a second request overwrites the first one's goods.
     * It is a raw ArrayList, so readers cast each element to GoodsItem.
     */
    public static ArrayList goodsList = new ArrayList<GoodsItem>();

    public GoodsListRequest(String cinemaId, String hallId) {
        logTag = "A3_0_5_GoodsList";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cinemaId", cinemaId);
        params.put("hallId", hallId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/goods/goods-list");
    }

    @Override
    public boolean parseResponse(String json) {
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Status "0" is the refusal: the server's msg becomes the error text, and goodsList is
            // left as it was.
            if (jsonObject.getString("status").equals("0")) {
                networkErrorMessage = jsonObject.getString("msg");
                return false;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // The list is cleared only after the status and data are read, so a refusal keeps the
            // old goods. A missing key in a later item throws after the clear, leaving just the
            // items read before it.
            goodsList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                GoodsItem goods = new GoodsItem();
                // Every key is required: getString throws on a missing one, and that fails the
                // whole parse with the parse-error message.
                goods.id = item.getString("id");
                goods.name = item.getString("name");
                goods.unit = item.getString("unit");
                goods.unitFee = item.getString("unitFee");
                goods.price = item.getString("price");
                goods.desc = item.getString("desc");
                goods.imageUrl = item.getString("image");
                goods.limit = item.getString("limit");
                goodsList.add(goods);
            }
            return true;
        } catch (JSONException e) {
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
            return false;
        }
    }
}
