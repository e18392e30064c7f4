/*
 * Builds a signed seat-lock URL from a show and its seat ids, and on a good answer publishes the
 * lock into static fields that later order, card and unlock requests read. parseResponse treats
 * any status other than "0" as success. It stores the flag, info and key, builds a LockResult and
 * refills the two price lists it shares with SelectSeatActivity. Only after all of that does it
 * tell the activity that the seats are locked.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.Bill;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Locks the chosen seats of a show for the order about to be paid. The server holds them under
 * lockFlag until the time in lockInfo (15 minutes); both go with every later order, card and
 * unlock request. lockResult holds the lock's prices and the promotion's share, and the price
 * rows for a member and for a guest go to SelectSeatActivity.seatRowsA and seatRowsB.
 */
public class SeatLockRequest extends ApiRequest {
	/**
	 * Static, so one lock is held app-wide at a time; a refused lock leaves the previous values in
	 * place.
	 */
	public static String lockFlag = "";
	public static String lockInfo = "";
	/** The lock's key, sent to the card discount check. */
	public static String lockType = "";
	public static LockResult lockResult = new LockResult();

	public SeatLockRequest(String showId, String seatIds) {
		logTag = "C3_3_15_SeatLock";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("showId", showId);
		params.put("seats", seatIds);
		params.put("source", sourceId);
		params.put("pver", protocolVersion20);
		params.put("group", groupCode);
		requestUrl = appendSignedParams(params, cineApiHost + "/seat/lock");
	}

	@Override
	public boolean parseResponse(String json) {
		boolean success = false;
		try {
			logMessage("json->" + json);
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("status").equals("0")) {
				networkErrorMessage = jsonObject.getString("msg");
				// Only error code 509600 sets retryable; every other code assigns false.
				retryable = StringUtils.parseInt(jsonObject.getString("errcode")) == 509600;
			} else {
				// Re-parsed from its string form, so data may arrive either as an object or as a
				// JSON-encoded string.
				JSONObject data = new JSONObject(jsonObject.get("data").toString());
				lockFlag = data.getString("lockFlag");
				lockInfo = data.getString("lockInfo");
				lockType = data.getString("lockType");
				// Built in a local and swapped in only after all six fields are read, so a missing
				// key never leaves lockResult half-filled.
				LockResult result = new LockResult();
				result.price = data.getInt("price");
				result.anonymity = data.getString("anonymity");
				result.syncTime = data.getString("syncTime");
				result.eligibleCount = data.getInt("eligibleCount");
				result.discountPrice = data.getString("discountPrice");
				result.count = data.getInt("count");
				lockResult = result;
				// Both arrays are required; a missing one throws before markSeatsLocked runs, and
				// success stays false.
				readBills(data.getJSONArray("memberPrices"), SelectSeatActivity.seatRowsA);
				readBills(data.getJSONArray("guestPrices"), SelectSeatActivity.seatRowsB);
				SelectSeatActivity.markSeatsLocked();
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/** Refills the list with one Bill per price row. */
	@SuppressWarnings("unchecked")
	private static void readBills(JSONArray rows, ArrayList list) throws JSONException {
		// Cleared first, so an empty array gives an empty list rather than the previous lock's
		// rows.
		list.clear();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			Bill bill = new Bill();
			bill.ticketName = row.getString("name");
			// price and total are read as ints and fee as a string; a non-numeric price or total
			// throws JSONException up to parseResponse.
			bill.ticketPrice = row.getInt("price");
			bill.price = row.getString("fee");
			bill.count = row.getInt("total");
			list.add(bill);
		}
	}

	/**
	 * What the lock answered: a price per seat that overrides the bills' when above 0, the
	 * buyer's anonymity and the server's time (both sent back with the order), and for a
	 * promotion the number of seats it covers, their service fee and their price with that fee.
	 */
	public static class LockResult {
		int price;
		String anonymity = "";
		String syncTime = "";
		int eligibleCount;
		/**
		 * These defaults hold only until the first successful lock replaces the whole object.
		 */
		String discountPrice = "0";
		int count;

		public int getPrice() {
			return price;
		}

		public String getAnonymity() {
			return anonymity;
		}

		public String getSyncTime() {
			return syncTime;
		}

		public int getEligibleCount() {
			return eligibleCount;
		}

		public String getDiscountPrice() {
			return discountPrice;
		}

		public int getCount() {
			return count;
		}
	}
}
