/*
 * Plain serializable record of one show whose public fields are filled directly. Many of its
 * getters are aliases for the same field, so different rows and adapters can read it under their
 * own names. No getter converts or checks anything except getTimeSeconds, which parses showTime,
 * and setTimeSlot is the only setter. Because the object travels serialized as an extra, every
 * field added here must itself be serializable.
 */
package com.ralrotec.cinemacard.model;

import java.io.Serializable;

/**
 * One show (a session of a movie in a hall) as the schedule lists and the seat, pay and result
 * screens use it; it travels as the "selectHall" extra. The session rows of the three schedule
 * lists read the same fields under their own getter names: the start time is showTime, the badge
 * code is statusCode, and special shows the badge.
 */
public class HallInfo implements Serializable, CinemaHall
{
	public String cinemaId;
	public String cinemaCode;
	public String cinemaName;
	public String hallId;
	public String hallCode;
	public String hallName;
	public String screenName;
	public String hallType;
	public String movieId;
	public String movieOutId;
	public String movieName;
	public String movieVersion;
	public String language;
	/** Seat lock and buy id. */
	public String planId;
	/** The cinema system's id, for card lock and booking. */
	public String scheduleCode;
	/** Coupon play id; also the row id of the seat-map time list. */
	public String sessionId;
	/** The other show of a consecutive pair. */
	public String linkedSessionId;
	/** "yyyy-MM-dd". */
	public String showDate;
	/** Start time, "HH:mm". */
	public String showTime;
	public String endTime;
	/** Date group label, such as "今天". */
	public String dateLabel;
	/** "1" today, "2" tomorrow. */
	public String dayFlag;
	/** Movie title the show belongs to, matched against the date entry's title. */
	public String showTitle;
	public String subtitle;
	public String price;
	public String originalPrice;
	public String seatsLeft;
	public String seatsTotal;
	/** Most seats one order may take. */
	public String seatLimit;
	public String ticketLimit;
	/** "1" when coupons may pay. */
	public String useCoupon;
	/** "1" when member cards may pay. */
	public String useCard;
	/** "0" shows the member badge. */
	public String statusCode;
	/** 1 buy soon, 2 full, 3 stopped. */
	public int status;
	/** Format code: 2 film, 3 3D, 4 IMAX, 5 IMAX 3D. */
	public int type;
	/**
	 * Read and written through getTimeSlot and setTimeSlot, the only setter; it is 0 until set.
	 */
	public int timeSlot;
	/** Slot header shown above this show, 0 for none. */
	public int dayTimeTop;
	/**
	 * These flags are false until something sets them.
	 */
	public boolean lastInSlot;
	public boolean special;
	public boolean consecutive;
	public boolean isImageTag;

	public String getCinemaId() {
		return cinemaId;
	}

	public String getCinemaCode() {
		return cinemaCode;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public String getHallId() {
		return hallId;
	}

	public String getHallCode() {
		return hallCode;
	}

	public String getHallName() {
		return hallName;
	}

	/**
	 * getSetName is one more name for the hall name.
	 */
	public String getSetName() {
		return hallName;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getHallType() {
		return hallType;
	}

	/**
	 * getDescription returns hallType, not a text of its own.
	 */
	public String getDescription() {
		return hallType;
	}

	public String getMovieId() {
		return movieId;
	}

	public String getMovieOutId() {
		return movieOutId;
	}

	public String getMovieName() {
		return movieName;
	}

	public String getFilmName() {
		return movieName;
	}

	public String getFormat() {
		return movieVersion;
	}

	public String getMovieVersion() {
		return movieVersion;
	}

	public String getLanguage() {
		return language;
	}

	public String getMovieLanguage() {
		return language;
	}

	public String getPlanId() {
		return planId;
	}

	public String getScheduleCode() {
		return scheduleCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * getId returns sessionId, so rows keyed by id use the session, not planId or scheduleCode.
	 */
	public String getId() {
		return sessionId;
	}

	public String getLinkedSessionId() {
		return linkedSessionId;
	}

	public String getShowDate() {
		return showDate;
	}

	public String getShowTime() {
		return showTime;
	}

	/**
	 * getStartTime, getTitle, getName and getTypeName all return showTime, so any row that shows a
	 * title or a name is showing the start time.
	 */
	public String getStartTime() {
		return showTime;
	}

	public String getTitle() {
		return showTime;
	}

	public String getName() {
		return showTime;
	}

	public String getTypeName() {
		return showTime;
	}

	/** The start time in seconds, hours before 06 counted as the next day (as ShowTimeUtil does). */
	public long getTimeSeconds() {
		// Example: "01:30" gives (1 + 24) * 3600 + 30 * 60 = 91800, which is later than "23:00" at
		// 82800, so shows after midnight sort after evening ones; "06:00" gives 21600.
		String[] t = showTime.split(":");
		int h = Integer.parseInt(t[0]);
		// Only the hour and minute are read. A null showTime throws NullPointerException, text
		// without a colon throws ArrayIndexOutOfBoundsException, and non-digits throw
		// NumberFormatException.
		return (h < 6 ? h + 24 : h) * 3600 + Integer.parseInt(t[1]) * 60;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDateLabel() {
		return dateLabel;
	}

	public String getDayLabel() {
		return dateLabel;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * getExpireDate returns subtitle; there is no separate expiry field.
	 */
	public String getExpireDate() {
		return subtitle;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getSeatsLeft() {
		return seatsLeft;
	}

	public String getRemainCount() {
		return seatsLeft;
	}

	public String getSeatsTotal() {
		return seatsTotal;
	}

	public String getTotalCount() {
		return seatsTotal;
	}

	public String getSeatLimit() {
		return seatLimit;
	}

	/**
	 * getMaxTicketCount returns seatLimit, not ticketLimit.
	 */
	public String getMaxTicketCount() {
		return seatLimit;
	}

	public String getTicketLimit() {
		return ticketLimit;
	}

	public String getUseCoupon() {
		return useCoupon;
	}

	public String getCouponFlag() {
		return useCoupon;
	}

	public String getUseCard() {
		return useCard;
	}

	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * getFlag and getRedeemType return statusCode too, so all three names share its codes.
	 */
	public String getFlag() {
		return statusCode;
	}

	public String getRedeemType() {
		return statusCode;
	}

	public int getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(int timeSlot) {
		this.timeSlot = timeSlot;
	}
}
