/*
 * Applies a coupon or e-coupon to a pending ticket purchase and records the server's repriced
 * trade, the applied coupon's details and any combo items the coupon adds. The constructor signs
 * the request and resets the per-instance combo list and the class-wide pendingMessage.
 * parseResponse fills the price strings, couponInfo and combos, and the getters expose them,
 * converting numbers on each call. couponInfo is non-null after parsing only when the coupon
 * object reported success.
 */
package com.ralrotec.api.request;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.CartItem;
import com.ralrotec.model.Order;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseCouponRequest extends ApiRequest {

    private String totalPrice;
    private String handleFee;
    private String leyingPrice;
    private String affectedSeatNum;
    private String couponPrefer;
    private Order couponInfo;
    /**
     * Raw ArrayList holding CartItem entries; it is filled only when the coupon is accepted and
     * its "combos" value is not an empty array.
     */
    private ArrayList combos = new ArrayList<CartItem>();
    /**
     * Static, so one value is shared by every instance; each constructor call resets it to empty.
     */
    private static String pendingMessage = "";

    public UseCouponRequest(String buyway, String coupon, String ecoupon,
                            String perPrice, String playId, String seatIds, String verifyCode) {
        logTag = "A3_0_3_UseCoupon";
        
        combos.clear();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("buyway", buyway);
        params.put("coupon", coupon);
        params.put("ecoupon", ecoupon);
        params.put("per_price", perPrice);
        params.put("playid", playId);
        params.put("seatids", seatIds);
        params.put("verifycode", verifyCode);
        params.put("source", sourceId);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);

        requestUrl = appendSignedParams(params, apiHost + "/ticket/use-coupon");
        
        pendingMessage = "";
    }
    
    @Override
    public boolean parseResponse(String json) {
        boolean success = false;
        try {
            logMessage("json->" + json);
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            // Reset at the start of every parse so a failed or repeated parse never returns coupon
            // details from an earlier response.
            couponInfo = null;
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
                        // Trade figures are stored before the coupon status is checked, so they
                        // are set even when the coupon is rejected and the method returns false.
                        totalPrice = tradeObject.getString("totalPrice");
                        handleFee = tradeObject.getString("totalHandleFee");
                        leyingPrice = tradeObject.getString("leyingPrefrenertial");
                        affectedSeatNum = tradeObject.getString("couponAffectedSeatNum");
                        couponPrefer = tradeObject.getString("couponPrefrenertial");
                        
                        // coupon
                        JSONObject couponObject = dataObject.getJSONObject("coupon");   
                        // A rejected coupon returns false with its own errorMessage and leaves
                        // couponInfo null and combos untouched.
                        if (couponObject.getString("status").equalsIgnoreCase("0")) {
                            // message
                            networkErrorMessage = couponObject.getString("errorMessage");
                        } else {
                            // quanInfo
                            JSONObject infoObject;
                            // If quanInfo is missing, couponInfo stays null; if one of its four
                            // keys is missing, the catch returns false with couponInfo only partly
                            // filled.
                            infoObject = couponObject.getJSONObject("quanInfo"); 
                            couponInfo = new Order();
                            couponInfo.setQuanNum(infoObject.getString("quanNum"));
                            couponInfo.setQuanName(infoObject.getString("quanName"));
                            couponInfo.setQuanRule(infoObject.getString("quanRule"));
                            couponInfo.setQuanValidDate(infoObject.getString("quanValiddate"));

                            // combos
                            if (!couponObject.getString("combos").equals("[]")) {
                                JSONArray jsonArray = couponObject.getJSONArray("combos");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // Reuses jsonObject for each combo element, since the outer
                                    // response object is no longer needed at this point.
                                    jsonObject = jsonArray.getJSONObject(j);
                                    CartItem p = new CartItem();
                                    p.setId(jsonObject.getString("id"));
                                    p.setName(jsonObject.getString("name"));
                                    p.setPrice(jsonObject.getString("price"));
                                    p.setPart(jsonObject.getString("part"));
                                    combos.add(p);
                                }
                            }
                            
                            success = true;
                        }
                            
                    } else {
                        // Status "1" without "data", or any status other than "0" and "1",
                        // succeeds without prices, couponInfo or combos.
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

    public Order getCouponInfo() {
        return couponInfo;
    }
    
    /**
     * Returns the live list, so changes the caller makes affect this request's combos.
     */
    public ArrayList getCombos() {
        return combos;
    }
    
    public double getTotalPrice() {
        // Same precondition as the other getters: the trade strings must have been set, or
        // Double.valueOf throws.
        return Double.valueOf(totalPrice);
    }
    
    public double getHandleFee() {
        return Double.valueOf(handleFee);
    }

    public double getLeyingPrice() {
        return Double.valueOf(leyingPrice);
    }
    
    public int getAffectedSeatNum() {
        // Accepts whole-number text only: "3" gives 3, while "3.0" throws NumberFormatException.
        return Integer.valueOf(affectedSeatNum);
    }
    
    public double getCouponPrefer() {
        return Double.valueOf(couponPrefer);
    }

}
