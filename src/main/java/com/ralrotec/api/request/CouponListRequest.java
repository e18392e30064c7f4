/*
 * Loads the user's coupons usable for a given cinema, show and hall, sending the stored session
 * id. parseResponse writes its results into MyCouponListCenter: it appends each coupon as an Order
 * to MyCouponListCenter.couponList, counts the valid ones in MyCouponListCenter.currentMode, then
 * sorts that list by status. Nothing in this class clears that list, so repeated successful parses
 * append to what is already there.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.MyCouponListCenter;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Order;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListRequest extends ApiRequest {

    public static ArrayList couponList = new ArrayList<Order>();
    public static int pageIndex = 1;
    public static int pageCount = 1;

    public CouponListRequest(String cinemaId, String playId, String hallId) {
        logTag = "A3_253_0_getCouponList";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cinemaid", cinemaId);
        params.put("playid", playId);
        params.put("hallid", hallId);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        // The session id comes from AppConfig and is emptied by parseResponse when the server
        // reports error 504524, so a later request sends an empty sid until it is set again.
        params.put("sid", AppConfig.sessionId);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/coupon/get-list");
    }
    
    @Override
    public boolean parseResponse(String json) {
        // Starts true, unlike the sibling requests, so a status that is neither "0" nor "1" counts
        // as success with nothing parsed.
        boolean success = true;
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("0")) {
                networkErrorMessage = jsonObject.getString("msg");
                logMessage("parse Error" + networkErrorMessage);
                int errcode = StringUtils.parseInt(jsonObject.getString("errcode"));
                // On 504524 the stored session id is emptied and sessionExpired is set. Every
                // error code returns false.
                if (errcode == 504524) {
                    AppConfig.sessionId = "";
                    sessionExpired = true;
                    success = false;
                } else {
                    success = false;
                }
            } else if (status.equalsIgnoreCase("1")) {
                logMessage("parseJSONObject");
                // An empty array clears networkErrorMessage and returns false, letting the caller
                // tell "no coupons" apart from a server error that carries a message.
                if (jsonObject.getString("data").equals("[]")) {
                    networkErrorMessage = "";
                    success = false;
                } else {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    
                    // Reset to 0, then incremented once per coupon whose valid flag is "1"; for
                    // coupons with valid values "1", "0", "1" it ends at 2.
                    MyCouponListCenter.currentMode = 0;
    
                    Order o;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        o = new Order();
                        o.id = jsonObject.getString("id");
                        o.setQuanNum(jsonObject.getString("code"));
                        o.setQuanName(jsonObject.getString("name"));
                        o.description = jsonObject.getString("desc");
                        // The description doubles as the rule text and the end date as the
                        // valid-until text, so one Order fills both sets of fields.
                        o.setQuanRule(o.description);
                        o.startDate = jsonObject.getString("start");
                        o.endDate = jsonObject.getString("end");
                        o.setQuanValidDate(o.endDate);
                        o.image = jsonObject.getString("img");
                        o.valid = jsonObject.getString("valid");
                        o.status = jsonObject.getString("status");
                        
                        if (o.valid.equals("1")) {
                            MyCouponListCenter.currentMode++;
                        }
                        
                        MyCouponListCenter.couponList.add(o);
                    }
                    // Sorting runs on the whole shared list, including coupons added by earlier
                    // parses.
                    CommonUtils.sortByStatus(MyCouponListCenter.couponList);
                }
            }
        } catch (JSONException e) {
            // Any missing key or malformed JSON sets a fixed message and returns false; coupons
            // added before the failing element remain in the list.
            networkErrorMessage = "数据解析错误";
            e.printStackTrace();
            success = false;
        }

        return success;
    }

}
