/*
 * Builds a signed order-creation request from the seat, lock, coupon, goods and payment values,
 * sending each under a short server parameter name along with the session id. The public
 * constructor fixes the path, and the protected one lets a subclass send the same parameters to
 * another path. parseResponse stores the order code in SelectSeatActivity.movieId and fills the
 * four payment fields, which callers should read only after it returns true.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.MyGoodsList;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a logged-in user's unpaid ticket order for the locked seats, to be paid online by
 * payType ("alipaySecure", "alipayWap", "cmbchina", "unionPay"); discount "1" lets the account
 * balance pay its part first. The order code goes to SelectSeatActivity.movieId, which the result
 * queries read, and the answer gives the payment hand-off: the bank's page (openApiPayUrl), the
 * Alipay web page (wapPayUrl), the UnionPay trade number (unionPayUrl) and the Alipay app's order
 * string (alipayOrderInfo).
 */
public class CreateTempTicketRequest extends ApiRequest {
	/**
	 * The four fields stay null until a parse reaches them; a missing key in data makes
	 * parseResponse return false, possibly with some of them and movieId already set.
	 */
	public String openApiPayUrl;
	public String wapPayUrl;
	public String unionPayUrl;
	public String alipayOrderInfo;

	public CreateTempTicketRequest(String planId, String seatIds, String seatNames, String lockFlag, String lockInfo,
			String ticketCount, String cash, String phone, String payType, String goodsMoney, String couponIds,
			String anonymity, String syncTime, String goodsIds, String discount, String network, List goods) {
		// The path constructor does all the work; logTag is set afterwards because nothing may
		// precede this(...).
		this("/ticket/create-order", planId, seatIds, seatNames, lockFlag, lockInfo, ticketCount, cash, phone, payType,
				goodsMoney, couponIds, anonymity, syncTime, goodsIds, discount, network, goods);
		logTag = "A3_0_18_CreateTempTicket";
	}

	/**
	 * The order sent to path: the show, the seats ("id:ticket:price,..." and names "5_8,..."),
	 * the seat lock, the coupons ("a-b"), the goods and the buyer's phone.
	 */
	protected CreateTempTicketRequest(String path, String planId, String seatIds, String seatNames, String lockFlag,
			String lockInfo, String ticketCount, String cash, String phone, String payType, String goodsMoney,
			String couponIds, String anonymity, String syncTime, String goodsIds, String discount, String network,
			List goods) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("playid", planId);
		params.put("seatids", seatIds);
		params.put("seatnames", seatNames);
		params.put("seatlock", lockFlag);
		params.put("lockdate", lockInfo);
		params.put("count", ticketCount);
		params.put("cash", cash);
		params.put("phone", phone);
		params.put("paytype", payType);
		params.put("goodsmoney", goodsMoney);
		params.put("coupon", couponIds);
		params.put("anonymity", anonymity);
		params.put("synctime", syncTime);
		params.put("goodsids", goodsIds);
		params.put("discount", discount);
		params.put("network", network);
		// The goods as MyGoodsList wrote them: [{"id","cnt","unitfee"}].
		params.put("goods", goods.isEmpty() ? "" : URLEncoder.encode(MyGoodsList.goodsJson));
		params.put("sid", AppConfig.sessionId);
		params.put("source", sourceId);
		params.put("pver", protocolVersion20);
		params.put("group", groupCode);
		requestUrl = appendSignedParams(params, apiHost + path);
	}

	@Override
	public boolean parseResponse(String json) {
		boolean success = false;
		try {
			logMessage("json->" + json);
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("status").equals("0")) {
				networkErrorMessage = jsonObject.getString("msg");
				// StringUtils.parseInt turns the code into a number before comparing, unlike the
				// string comparisons of the other requests here.
				sessionExpired = StringUtils.parseInt(jsonObject.getString("errcode")) == 504524;
			} else {
				JSONObject data = jsonObject.getJSONObject("data");
				SelectSeatActivity.movieId = data.getString("code");
				openApiPayUrl = data.getString("payUrl");
				wapPayUrl = data.getString("alipayWapUrl");
				unionPayUrl = data.getString("unionPayCode");
				// The Alipay app takes key="value" pairs joined by &, signed with RSA.
				JSONObject plugin = data.getJSONObject("alipayPlugin");
				// Reset before the loop so a reused object does not append to an earlier string.
				alipayOrderInfo = "";
				for (String key : new String[] { "partner", "seller", "out_trade_no", "subject", "body", "total_fee",
						"notify_url", "sign" }) {
					// Each pair ends with &, so the last one runs straight into sign_type, as in
					// partner="p"&...&sign="s"&sign_type="RSA".
					alipayOrderInfo += key + "=\"" + plugin.getString(key) + "\"&";
				}
				alipayOrderInfo += "sign_type=\"RSA\"";
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
}
