/*
 * Asks the server to remove a coupon from a pending ticket purchase and keeps the recalculated
 * price breakdown the server returns. The constructor signs the request and records the seat
 * count. parseResponse stores the trade figures as strings, and the getters convert them to
 * numbers on each call. The getters are meaningful only after a successful parse that carried
 * trade data.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveCouponRequest extends ApiRequest {

    /**
     * Kept as the raw strings from the "trade" object and parsed in the getters, so a malformed
     * number surfaces only when a getter is called.
     */
    private String totalPrice;
    private String handleFee;
    private String leyingPrice;
    private String affectedSeatNum;
    private String couponPrefer;
    private int seatCount;

    public RemoveCouponRequest(String buyway, String coupon, String playId,
                               String seatIds, int count) {
        logTag = "A3_0_2_RemoveCoupon";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("buyway", buyway);
        params.put("coupon", coupon);
        params.put("playid", playId);
        params.put("seatids", seatIds);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/ticket/remove-coupon");

        // Stored locally rather than sent to the server; getSeatCount returns it unchanged.
        seatCount = count;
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
                networkErrorMessage = "抱歉，暂无返回信息。";
            } else {
                if (status.equalsIgnoreCase("1")) {
                    if (jsonObject.has("data")) {
                        // Real data
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        
                        // trade
                        JSONObject tradeObject = dataObject.getJSONObject("trade");
                        totalPrice = tradeObject.getString("totalPrice");
                        handleFee = tradeObject.getString("totalHandleFee");
                        leyingPrice = tradeObject.getString("leyingPrefrenertial");
                        affectedSeatNum = tradeObject.getString("couponAffectedSeatNum");
                        // These five are written before the coupon status is checked, so they hold
                        // the server's figures even when the coupon part reports a failure and the
                        // method returns false.
                        couponPrefer = tradeObject.getString("couponPrefrenertial");
                        
                        // coupon
                        JSONObject couponObject = dataObject.getJSONObject("coupon");   
                        // Coupon status "0" returns false with the coupon-specific errorMessage;
                        // any other value returns true.
                        if (couponObject.getString("status").equalsIgnoreCase("0")) {
                            networkErrorMessage = couponObject.getString("errorMessage");
                        } else {
                            success = true;
                        }
                            
                    } else {
                        // Status "1" with no "data" key, or any status other than "0" and "1",
                        // counts as success without setting the price fields.
                        success = true;
                    }
                } else {
                    success = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }
    
    public double getTotalPrice() {
        // Double.valueOf throws NullPointerException when the field was never set and
        // NumberFormatException when the text is not a number, so call it only after parseResponse
        // has filled the trade fields.
        return Double.valueOf(totalPrice);
    }
    
    public double getHandleFee() {
        return Double.valueOf(handleFee);
    }

    public double getLeyingPrice() {
        return Double.valueOf(leyingPrice);
    }
    
    public int getAffectedSeatNum() {
        // Integer.valueOf needs whole-number text: "2" gives 2, but "2.0" throws
        // NumberFormatException.
        return Integer.valueOf(affectedSeatNum);
    }
    
    public double getCouponPrefer() {
        return Double.valueOf(couponPrefer);
    }

    public int getSeatCount() {
        return seatCount;
    }

}
