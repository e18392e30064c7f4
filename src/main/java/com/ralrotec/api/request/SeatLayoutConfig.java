/*
 * Builds a signed seat-map query on cineApiHost and turns the answer into a flat SeatInfo array
 * plus the grid sizes. The array and the four sizes are published only after every cell is read,
 * so a failure leaves the previous map whole. A refusal sets sessionExpired for errcode 504524 and
 * retryable for 509600.
 */
package com.ralrotec.api.request;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.model.SeatInfo;
import com.ralrotec.util.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one show's seat map into SelectSeatActivity.seatItems: one SeatInfo per cell of the
 * hall's grid, row by row, aisles included (seat number "-1", status "-1"). columns and rows size
 * the grid; columnCount and rowCount hold the same numbers for the position arithmetic
 * (position = row * columnCount + column).
 */
public class SeatLayoutConfig extends ApiRequest {
	public static int columns = 0;
	public static int rows = 0;
	public static int columnCount = 0;
	public static int rowCount = 0;

	public SeatLayoutConfig(String showId) {
		logTag = "C3_3_14_SeatLayout";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("showId", showId);
		params.put("source", sourceId);
		params.put("pver", protocolVersion20);
		params.put("group", groupCode);
		requestUrl = appendSignedParams(params, cineApiHost + "/seat/seat-map");
	}

	@Override
	public boolean parseResponse(String json) {
		boolean success = false;
		try {
			logMessage("json->" + json);
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("status").equals("0")) {
				networkErrorMessage = jsonObject.getString("msg");
				int errcode = StringUtils.parseInt(jsonObject.getString("errcode"));
				sessionExpired = errcode == 504524;
				retryable = errcode == 509600;
			} else {
				JSONObject data = new JSONObject(jsonObject.get("data").toString());
				int width = data.getInt("seatWNum");
				int height = data.getInt("seatHNum");
				JSONArray cells = data.getJSONArray("pointseat");
				// One cell per grid position: for example, 12 wide by 10 high gives 120 cells.
				// pointseat must hold at least that many objects, or getJSONObject throws and the
				// map-error message is set. Cells beyond width * height are ignored.
				SeatInfo[] seats = new SeatInfo[width * height];
				for (int i = 0; i < seats.length; i++) {
					JSONObject cell = cells.getJSONObject(i);
					SeatInfo seat = new SeatInfo();
					seat.seatId = cell.getString("id");
					seat.seatNo = cell.getString("num");
					String row = cell.getString("row");
					// Labels get the row suffix only when a row is given: "5" becomes "5排", and ""
					// stays empty.
					seat.row = row.equals("") ? "" : row + "排";
					// Seat numbers starting with "-", such as an aisle's "-1", get no label.
					seat.seatNumber = seat.seatNo.startsWith("-") ? "" : seat.seatNo + "号";
					seat.seatName = cell.getString("name");
					seat.seatType = cell.getString("type");
					seat.linkId = cell.getString("linkId");
					seat.status = cell.getString("status");
					seats[i] = seat;
				}
				// Assigned together after the loop, so readers see sizes that match the array.
				columns = columnCount = width;
				rows = rowCount = height;
				SelectSeatActivity.seatItems = seats;
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Every parse error gets this one message, set after the stack trace is printed.
			networkErrorMessage = "座位图数据有误";
		}
		return success;
	}
}
