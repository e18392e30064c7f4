/*
 * Authenticates a cinema membership card for a show and, on success, hands the config, user and
 * card-discount parts of the reply to the static parsers in CinemaConfig, CinemaAuth and
 * CardDiscount. When seats are already selected, it also writes the price totals into static
 * fields of SelectSeatActivity. The constructor resets SelectSeatActivity's seat map, sold seats
 * and row counts before the request is sent, so creating this request drops the current seat
 * layout.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.request.CardDiscount;
import com.ralrotec.cinemacard.request.CinemaAuth;
import com.ralrotec.cinemacard.request.CinemaConfig;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthDiscountRequest extends ApiRequest {

    public UserAuthDiscountRequest(String cinemaId, String cardId,
                                   String password, String showId, String key, String seats) {
        logTag = "A3_0_40_UserAuthDiscount";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cinemaId", cinemaId);
        params.put("cardId", cardId);
        params.put("psw", password);
        params.put("cid", AppUtil.getDeviceId());
        params.put("showId", showId);
        params.put("source", sourceId);
        params.put("seat", seats);
        params.put("pver", protocolVersion20);
        params.put("group", groupCode);
        params.put("key", key);
        // This request goes to cineApiHost rather than apiHost, and it includes the device id from
        // AppUtil as "cid".
        requestUrl = appendSignedParams(params, cineApiHost + "/user/user-auth-discount");
        
        // initial
        SelectSeatActivity.seatMapList.clear();
        SelectSeatActivity.soldSeats.clear();
        // All three row-count slots are zeroed, so the array needs at least three elements.
        SelectSeatActivity.seatRowCounts[0] = 0;
        SelectSeatActivity.seatRowCounts[1] = 0;
        SelectSeatActivity.seatRowCounts[2] = 0;
    }
    
    private void parseCardDiscount(String priceString) throws JSONException {
        // price
        if(priceString.equals("") || priceString.equals("[]")){
            LogUtil.error("parseCardDiscount", "cardDiscount is null! json:" + priceString);
            return;
        }
        JSONObject priceObject = new JSONObject(priceString);
        // Values are read with getDouble; a missing key throws JSONException, which parseResponse
        // turns into false after the earlier fields in this method have already been written.
        SelectSeatActivity.totalPrice = priceObject.getDouble("totalPrice");
        SelectSeatActivity.ticketPrice = priceObject.getDouble("totalServiceCharge");
        SelectSeatActivity.serviceCharge = priceObject.getDouble("totalButie");
        SelectSeatActivity.feeAmount = priceObject.getDouble("handleFee");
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
                logMessage("parse Error" + networkErrorMessage);
                int errcode = StringUtils.parseInt(jsonObject.getString("errcode"));
                // 504524 flags an expired session and 509600 marks the call as worth retrying;
                // both still return false, as does any other code.
                if (errcode == 504524) {
                    sessionExpired = true;
                } else if (errcode == 509600){
                    retryable = true;
                }
            } else {
                if (jsonObject.has("data")) {
                    // Real data
                    JSONObject dataObject = new JSONObject(jsonObject.get("data").toString());
                    // Each sub-part is passed as text to its own static parser; a missing key
                    // throws JSONException and returns false, possibly after earlier parsers have
                    // already run.
                    CinemaConfig.parseConfig(dataObject.get("config").toString());
                    CinemaAuth.parseAuth(dataObject.get("userInfo").toString());
                    CardDiscount.parseCardInfo(dataObject.get("cardDiscount").toString());
                    
                    // selected Seats
                    if (SelectSeatActivity.hasSelectedSeats) {
                        // Prices are parsed only when the user has already picked seats; otherwise
                        // the "price" value is ignored.
                        parseCardDiscount(dataObject.get("price").toString());
                    }
                }
                // Any status other than "0" returns true, even when there is no "data" key.
                success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }
}
