/*
 * Creates a card recharge order and turns the reply into payment data. The constructor puts the
 * amount, the card number as sid, the pay type and the shared client values into two identical
 * maps: one is signed by buildSignedQuery, and the other plus that signature forms the request
 * URL. On status "1", parseResponse stores the order code, pay URL, union pay code and wap URL,
 * and rebuilds the plugin parameters into alipayParams. orderCode and alipayParams are static, so
 * every instance shares them and the latest parse that reaches them wins.
 */
package com.ralrotec.cinemacard.request;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.StringUtils;

public class CardRechargeOrder extends ApiRequest {

	public String sum;

	public static String orderCode;
	public String payUrl=null;
	public String payData=null;
	public String unionPayCode=null;
	public String alipayWapUrl;
	
	public static String alipayParams;

	/**
	 * sum:充值金额
	 **/
	public CardRechargeOrder(String cardnumber, String rechargeType, String sum,String payway) {
		logTag = "C3_4_20_CinemaCardRechargeOrder";

		HashMap<String, String> singleParams = new HashMap<String, String>();
		singleParams.put("sum", sum);
		singleParams.put("source", sourceId);
		singleParams.put("sid", cardnumber);
		singleParams.put("pver", protocolVersion20);
		singleParams.put("group", groupCode);
		singleParams.put("paytype", payway);

		HashMap<String, String> multiParams = new HashMap<String, String>();
		multiParams.put("sum", sum);
		multiParams.put("source", sourceId);
		multiParams.put("sid", cardnumber);
		multiParams.put("pver", protocolVersion20);
		multiParams.put("group", groupCode);
		multiParams.put("paytype", payway);

		// The signature covers the same six entries as the URL; a parameter added to only one map
		// makes the two differ.
		String requestSignature = buildSignedQuery(multiParams);

		this.sum = sum;
		this.requestUrl = appendSignedParamsWithSig(singleParams,
				cineApiHost + "/recharge/create-recharge-order", requestSignature);
	}



	@Override
	public boolean parseResponse(String response) {
		// Starts true, so errcode 504524 returns true with sessionExpired set, and a status other
		// than "0" or "1" returns true having parsed nothing; other error codes and any
		// JSONException return false.
		boolean result = true;

		try {
			logMessage("parse json->" + response);
			JSONObject jsonSource = new JSONObject(response);

			String status = jsonSource.getString("status");
			
			// 1.如果是应该错误，则不用解析直接弹出错误提示
			if (status.equalsIgnoreCase("0")) {
				networkErrorMessage = jsonSource.getString("msg");
				int errorCode = StringUtils
						.toInt(jsonSource.getString("errcode"));
				if (errorCode == 504524) {
					sessionExpired = true;
				} else {
					logMessage("parse Error" + networkErrorMessage);
					result = false;
				}
			}
			// 2.如果不是应该错误则继续往下解析
			else if (status.equalsIgnoreCase("1")) {
				// orderCode is written before the remaining keys are read, so a later missing key
				// returns false yet leaves the new code in place.
				orderCode = jsonSource
						.getString("code");
				
				payUrl = jsonSource.getString("payUrl");
				unionPayCode=jsonSource.getString("unionPayCode");//注意保存这个值

				String alipayPlugin = jsonSource
						.getString("alipayPlugin");
				
				alipayWapUrl = jsonSource.getString("alipayWapUrl");

				// alipayPlugin arrives as a string holding JSON and is parsed a second time here;
				// invalid JSON throws and returns false.
				JSONObject alipayPluginJson = new JSONObject(alipayPlugin);

				// Builds quoted key=value pairs joined by & in this fixed order, e.g.
				// partner="p"&seller="s"&…&notify_url="n"&sign="x"&sign_type="RSA". sign follows
				// notify_url and sign_type is always RSA.
				alipayParams = "partner=\""
						+ alipayPluginJson.getString("partner") + "\"";
				alipayParams += "&";
				alipayParams += "seller=\""
						+ alipayPluginJson.getString("seller") + "\"";
				alipayParams += "&";
				alipayParams += "out_trade_no=\""
						+ alipayPluginJson.getString("out_trade_no") + "\"";
				alipayParams += "&";
				alipayParams += "subject=\""
						+ alipayPluginJson.getString("subject") + "\"";
				alipayParams += "&";
				alipayParams += "body=\"" + alipayPluginJson.getString("body")
						+ "\"";
				alipayParams += "&";
				alipayParams += "total_fee=\""
						+ alipayPluginJson.getString("total_fee") + "\"";
				alipayParams += "&";
				alipayParams += "notify_url=\""
						+ alipayPluginJson.getString("notify_url")
						+ "\"&sign=\"";
				alipayParams += alipayPluginJson.getString("sign") + "\"";
				alipayParams += "&";
				alipayParams += "sign_type=\"RSA\"";
			}
		} catch (JSONException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
