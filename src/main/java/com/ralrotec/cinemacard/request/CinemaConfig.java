/*
 * Loads a cinema's booking and card settings into static state. The constructor builds a signed
 * URL with the cinema id and app version. On any status but "0", parseResponse passes the data
 * value to parseConfig; on "0" it turns off Ticket_Pay_New.useCard instead. parseConfig copies the
 * fields into CardState, fills defaults for two optional ones and updates
 * SelectSeatActivity.seatLimit, and CardDiscount.parseCardInfo later reads the perCanBuy value
 * stored here.
 */
package com.ralrotec.cinemacard.request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.Ticket_Pay_New;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

public class CinemaConfig extends ApiRequest {

	public CinemaConfig(String cinemaId) {
		logTag = "C3_4_3_CinemaConfig";

		HashMap<String, String> singleParams = new HashMap<String, String>();
		singleParams.put("cinemaId", cinemaId);
		singleParams.put("source", sourceId);
		singleParams.put("ver", appVersion);
		singleParams.put("pver", protocolVersion21);
		singleParams.put("group", groupCode);

		requestUrl = appendSignedParams(singleParams, cineApiHost
				+ "/cinema/cine-config");
	}

	public static ArrayList cinemaList = new ArrayList();

	public static void parseConfig(String response) throws JSONException {
		if (response.equals("") || response.equals("[]")) {
			LogUtil.forceError("parseConfig", "Config is null! json:" + response);
		} else {
			JSONObject output = new JSONObject(response);

			CardState.canWebBuy = output.getString("canwebbuy");
			CardState.showDays = output.getString("showdays");

			CardState.bookable = output.getString("canbooking");
			CardState.allCanBooking = output.getString("allcanbooking");
			CardState.mustName = output.getString("mustname");
			CardState.mustTel = output.getString("musttel");
			CardState.minutesBeforeShow = output.getString("nobookingmin");
			
			// Falls back to "60" both when the key is missing and when its value is empty.
			if(output.has("keepBookMinute") && StringUtils.isNotEmpty(output.getString("keepBookMinute"))){
				CardState.keepBookMinute = output.getString("keepBookMinute");
			}else{
				//后台接口无字段时默认一个小时
				CardState.keepBookMinute = "60";
			}
			
			CardState.maxSeats = output.getString("percanbooking");

			CardState.canBuy = output.getString("canbuy");
			CardState.noBuyMin = output.getString("nobuymin");
			
			CardState.perCanBuy = output.getString("percanbuy");
			
			if(CommonUtils.isDebugBuild){
			}
			
			// When percanbuy is empty, the seat limit keeps its previous value.
			if(StringUtils.isNotEmpty(CardState.perCanBuy)){
				SelectSeatActivity.seatLimit=StringUtils.toInt(CardState.perCanBuy);
			}
			
			// getDouble throws when handlfee is missing or not numeric, which stops the parse
			// before the service fee and recharge flag are updated.
			CardState.cardTicketFee = output.getDouble("handlfee");
			
			// A missing leyingHandFee resets the fee to 0.0 rather than keeping an earlier value.
			if(output.has("leyingHandFee")){//乐影平台的手续费
				CardState.cardServiceFee = output.getDouble("leyingHandFee");
			}else{
				CardState.cardServiceFee = 0.0;
			}

			CardState.recharge = output.getString("recharge");
		}
	}

	@Override
	public boolean parseResponse(String response) {
		boolean result = false;

		try {
			logMessage("json->" + response);
			JSONObject jsonSource = new JSONObject(response);

			String status = jsonSource.getString("status");

			// Any status other than "0" returns true, even without data; a JSONException returns
			// false.
			if (status.equalsIgnoreCase("0")) {
				networkErrorMessage = jsonSource.getString("msg");
				logMessage("parse Error" + networkErrorMessage);
				Ticket_Pay_New.useCard=false;
			} else {
				if (jsonSource.has("data")) {
					Object cinemaStr = jsonSource.get("data");
					parseConfig(cinemaStr.toString());
				}
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
