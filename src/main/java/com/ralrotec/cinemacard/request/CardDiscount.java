/*
 * Parses the card discount response into static card and seat-selection state. parseResponse
 * checks the status; on "0" it records the error message and the retry or session flags, and
 * otherwise hands the data value to parseCardInfo. parseCardInfo fills CardInfo, then either
 * records maxBuyNum or counts the price entries per ticket type and appends them to
 * SelectSeatActivity.seatMapList, type 2 first, then 1, then 0. It also reads CardState.perCanBuy,
 * which CinemaConfig.parseConfig fills, so that value is whatever the last config parse stored.
 */
package com.ralrotec.cinemacard.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.Ticket_CinemaCard_TicketType;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.model.CardInfo;
import com.ralrotec.cinemacard.model.CardPriceInfo;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

public class CardDiscount extends ApiRequest {

	/** Set with retryable (errcode 509600): the ticket-type page loads its prices again. */
	public boolean reloadOnError;

	/**
	 * An empty string or "[]" is only logged and changes nothing. Each getString throws
	 * JSONException on a missing key, which stops the parse and leaves the fields already assigned
	 * in place.
	 */
	public static void parseCardInfo(String response) throws JSONException {
		if (response.equals("") || response.equals("[]")) {
			LogUtil.forceError("parseCardDiscount", "cardDiscount is null! json:"
					+ response);
		} else {
			JSONObject output = new JSONObject(response);

			CardInfo.cardNumber = output.getString("cardNumber");
			CardInfo.userName = output.getString("username");
			CardInfo.balance = output.getString("balance");
			CardInfo.totalJifen = output.getString("totalJifen");
			CardInfo.availableJifen = output.getString("availableJifen");
			CardInfo.period = output.getString("period");
			CardInfo.discount = output.getString("discount");
			CardInfo.cardLevel = output.getString("cardLevel");
			CardInfo.minAddMoney = output.getString("minAddMoney");
			CardInfo.lowestPrice = output.getString("lowestPrice");
			CardInfo.purchaseDiscountNum = output.getString("purchaseDiscountNum");
			CardInfo.basePrice = output.getString("baseprice");
			CardInfo.canUse = output.getString("canUse");
			// The same canBuyNum string goes into all three fields, and globalCanBuyNum is copied
			// into its three fields the same way.
			CardInfo.canBuyNum = CardInfo.type1Limit = CardInfo.typeOneLimit = output.getString("canBuyNum");
			CardInfo.globalCanBuyNum = CardInfo.type2Limit = CardInfo.typeTwoLimit = output.getString("globalCanBuyNum");
			CardInfo.overLimitForbidBuy = output.getString("overLimitForbidBuy");
			CardInfo.canRecharge = output.getString("canRecharge");
			CardInfo.canBuyWithOnlinePay = output.getString("canBuyWithOnlinePay");

			// With maxBuyNum present the price list is skipped entirely; without it, priceinfo
			// must exist or getJSONArray throws.
			if (output.has("maxBuyNum")) {
				SelectSeatActivity.hasSelectedSeats = true;
				CardInfo.maxBuyNum = output.getInt("maxBuyNum");
			} else {
				SelectSeatActivity.hasSelectedSeats = false;
				JSONArray output2 = output.getJSONArray("priceinfo");
				// 按票种统计价格条目数
				for (int j = 2; j >= 0; j --) {
					for (int i = 0; i < output2.length(); i++) {
						if (output2.getJSONObject(i).getString("ticketType")
								.equals(j + "")) {
							SelectSeatActivity.seatRowCounts[j]++;
						}
					}
				}
				if (SelectSeatActivity.seatRowCounts[0] != 0)
				{
					Ticket_CinemaCard_TicketType.zeroTicketCount = StringUtils
							.toInt(CardState.perCanBuy);
				}

				
				// A type with no price entries gets its limit forced to "0", which also makes the
				// later limit checks zero its count.
				if (SelectSeatActivity.seatRowCounts[1] == 0)
				{
					CardInfo.canBuyNum = CardInfo.type1Limit = CardInfo.typeOneLimit = "0";
				}
				
				if (SelectSeatActivity.seatRowCounts[2] == 0)
				{
					CardInfo.globalCanBuyNum = CardInfo.type2Limit = CardInfo.typeTwoLimit = "0";
				}
				
				// Builds a CardPriceInfo for every entry on each of the three passes but keeps
				// only those whose type matches j, so each entry of type 0 to 2 is added once, in
				// array order within its type.
				for (int j = 2; j >= 0; j --) {
					for (int i = 0; i < output2.length(); i++) {
						JSONObject info = output2.getJSONObject(i);
						CardPriceInfo cardPriceInfo = new CardPriceInfo();
						// The price passes through double, so "35" is stored as "35.0"; a
						// non-numeric price throws NumberFormatException rather than
						// JSONException.
						cardPriceInfo.setPrice(Double.parseDouble(info
								.getString("price")) + "");

						LogUtil.debug("parseCardDiscount", "" + cardPriceInfo.price);

						cardPriceInfo.setGroupId(info.getString("groupId"));

						if (info.has("id")) {
							cardPriceInfo.setId(info.getString("id"));
							LogUtil.debug("parseCardDiscount", cardPriceInfo.getId());
						} else {
							cardPriceInfo.setId("8");
							LogUtil.debug("parseCardDiscount", cardPriceInfo.getId());
						}
						cardPriceInfo.setDesc(info.getString("desc"));
						LogUtil.debug("parseCardDiscount", cardPriceInfo.getDesc());
						cardPriceInfo.setTicketType(info.getString("ticketType"));
						// Each seat at this price pays the price; member types (1, 2) are discounts.
						cardPriceInfo.setCash(cardPriceInfo.price);
						cardPriceInfo.setIsDiscount(cardPriceInfo.getTicketType().equals("0") ? "0" : "1");
						LogUtil.debug("parseCardDiscount",
								"ticketType:" + cardPriceInfo.getTicketType());
						if (cardPriceInfo.getTicketType().equals(j + "")) {
							LogUtil.debug("parseCardDiscount",
									"C3_4_7_CinemaCardPlayDiscount cardPriceInfo.getTicketType().equals(j+");
							SelectSeatActivity.seatMapList.add(cardPriceInfo);
						}
					}
				}

				// A server limit of zero clears the count even when entries were found, while
				// those entries stay in seatMapList; for example, globalCanBuyNum "0" with two
				// type-2 entries leaves seatRowCounts[2] at 0.
				if (StringUtils.toInt(CardInfo.globalCanBuyNum) == 0)
				{
					SelectSeatActivity.seatRowCounts[2] = 0;
				}

				if (StringUtils.toInt(CardInfo.canBuyNum) == 0)
				{
					SelectSeatActivity.seatRowCounts[1] = 0;
				}

				LogUtil.debug("parseCardDiscount", "piao0:"
						+ SelectSeatActivity.seatRowCounts[0]);
				LogUtil.debug("parseCardDiscount", "piao1:"
						+ SelectSeatActivity.seatRowCounts[1]);
				LogUtil.debug("parseCardDiscount", "piao2:"
						+ SelectSeatActivity.seatRowCounts[2]);

			}

		}
	}

	@Override
	public boolean parseResponse(String response) {
		boolean result = false;

		try {
			logMessage("json->" + response);
			JSONObject jsonSource = new JSONObject(response);

			String status = jsonSource.getString("status");

			if (status.equalsIgnoreCase("0")) {
				networkErrorMessage = jsonSource.getString("msg");
				logMessage("parse Error" + networkErrorMessage);
				int errorCode = StringUtils
						.toInt(jsonSource.getString("errcode"));
				if (errorCode == 504524) {
					sessionExpired = true;
				} else if (errorCode == 509600) {
					retryable = true;
					reloadOnError = true;
				}
			} else {
				if (jsonSource.has("data")) {
					Object cinemaStr = jsonSource.get("data");
					parseCardInfo(cinemaStr.toString());
				}
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
}
