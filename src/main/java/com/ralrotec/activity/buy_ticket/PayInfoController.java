/*
 * Fills four text views on the pay page from the activity's hall and its seat summary; init must
 * run after the layout is set, because each view is found with findViewById.
 */
package com.ralrotec.activity.buy_ticket;

import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.config.CommonUtils;

/**
 * The order block at the top of the pay page: the movie, the show's date and time, the cinema and
 * hall, and the seats taken.
 */
public class PayInfoController {
	Ticket_Pay_New activity;

	public PayInfoController(Ticket_Pay_New activity) {
		this.activity = activity;
	}

	/**
	 * Example: with two selected seats, the seats line ends in "  共2张"; that number comes from
	 * SelectSeatActivity.selectedSeats, not from the summary.
	 */
	public void init() {
		((TextView) activity.findViewById(R.id.pay_info_movie)).setText(activity.hall.getMovieName());
		((TextView) activity.findViewById(R.id.pay_info_show)).setText(CommonUtils.formatDate(activity.hall.getShowDate())
				+ " " + CommonUtils.getWeekDay(activity.hall.getShowDate()) + " " + activity.hall.getShowTime());
		((TextView) activity.findViewById(R.id.pay_info_cinema)).setText(activity.hall.getCinemaName() + " "
				+ activity.hall.getHallName());
		((TextView) activity.findViewById(R.id.pay_info_seats)).setText(activity.getSeatSummary() + "  共"
				+ SelectSeatActivity.selectedSeats.size() + "张");
	}
}
