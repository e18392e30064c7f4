/*
 * Asks which member cards can be used at a cinema and marks them in MyCardsList.cardList. The
 * constructor clears the shared usableCards list, builds a signed URL with the cinema id and sends
 * the card number as a POST body. parseResponse marks each card named in use-list as usable and
 * each in not-use-list as not usable, adding only the use-list ones to usableCards.
 */
package com.ralrotec.cinemacard.request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrotec.activity.MyCardsList;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.MemberCard;
import com.ralrotec.model.Selection;
import com.ralrotec.util.StringUtils;

public class CardUsableQuery extends ApiRequest {
	
	
	/**
	 * Stays null when memberNO is empty, so getBody then returns null; otherwise the number is
	 * wrapped unquoted, so "123" becomes "[123]".
	 */
	private String requestBody;
	
	
	public CardUsableQuery(String cineId,  String memberNO) {
		logTag = "A3_4_25_CardCanUse";
		this.httpMethod="POST";
		this.category="cinema_card";
		
		if(StringUtils.isNotEmpty(memberNO)){
			this.requestBody="["+memberNO+"]";
		}
		usableCards.clear();

		HashMap<String, String> singleParams = new HashMap<String, String>();
		singleParams.put("cinemaId", cineId);
		singleParams.put("source", sourceId);
		singleParams.put("pver", protocolVersion20);
		singleParams.put("group", groupCode);

		requestUrl = appendSignedParams(singleParams,
				cineApiHost + "/cinema/cine-card-can-use");

		logMessage("post->"+this.getBody());
	}
	
	
	

	@Override
	public String getBody() {
		return this.requestBody;
	}




	/**
	 * Static and shared by all queries; holds Selection entries whose label is a usable card
	 * number.
	 */
	public static ArrayList usableCards = new ArrayList();

	@Override
	public boolean parseResponse(String response) {
		boolean result = true;

		try {
			logMessage("json->" + response);
			JSONObject jobj = new JSONObject(response);
			String status = jobj.getString("status");

			if (status.equalsIgnoreCase("0")) {
				networkErrorMessage = jobj.getString("msg");
				result = false;
			} else if (status.equalsIgnoreCase("1")) {
				String dataStr = jobj.getString("data");
				JSONObject jsonObject = new JSONObject(dataStr);
				JSONArray brr1 = jsonObject.getJSONArray("use-list");
				for (int i = 0; i < brr1.length(); i++) {
					Selection selection = new Selection();
					selection.label = brr1.getString(i);
					selection.selected = true;
					usableCards.add(selection);
					// Every card whose number equals the label is marked, so duplicates in
					// cardList are all updated; cards named in neither list keep their old flag.
					for(int j=0;j<MyCardsList.cardList.size();j++){
						if(((MemberCard) MyCardsList.cardList.get(j)).cardNumber.equals(selection.label)){
							((MemberCard) MyCardsList.cardList.get(j)).usable = true;
						}
					}
				}
				
				// This pass runs second, so a number in both lists ends up not usable; its
				// Selection objects serve only for matching.
				JSONArray brr2 = jsonObject.getJSONArray("not-use-list");
				for (int i = 0; i < brr2.length(); i++) {
					Selection selection = new Selection();
					selection.label = brr2.getString(i);
					selection.selected = false;
					for(int j=0;j<MyCardsList.cardList.size();j++){
						if(((MemberCard) MyCardsList.cardList.get(j)).cardNumber.equals(selection.label)){
							((MemberCard) MyCardsList.cardList.get(j)).usable = false;
						}
					}
				}
			}

		} catch (JSONException e) {
			// Cards marked before the failure keep their new flags.
			networkErrorMessage = "数据解析错误";
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	private String category;

	@Override
	public String getSubmitKey() {
		return category;
	}
}
