/*
 * All fields are static, so the settings of one cinema at a time are shared by every page and
 * replaced by the next configuration. Limits and flags are kept as text, so they must be parsed or
 * compared as strings.
 */
package com.ralrotec.cinemacard.model;

/**
 * The member-card settings of the cinema last configured (CinemaConfig): whether it sells and
 * books online, the booking and buying limits, the card fees, and the card cinema the user has
 * chosen. Flags are "1" for yes.
 */
public class CardState
{
	public static String cinemaId;
	public static String cinemaName;
	public static String cinemaAddress;
	/** "0" when the cinema sells no tickets online. */
	public static String canWebBuy;
	public static String showDays;
	public static String bookable;
	public static String allCanBooking;
	/** Whether a booking must give a name, and a mobile number. */
	public static String mustName;
	public static String mustTel;
	/** Booking closes this many minutes before the show. */
	public static String minutesBeforeShow;
	/** A booking is held until this many minutes before the show. */
	public static String keepBookMinute;
	/** Most seats one booking may take. */
	public static String maxSeats;
	public static String canBuy;
	public static String noBuyMin;
	/** Most tickets one card order may take. */
	public static String perCanBuy;
	public static String recharge;
	/** Card fee and platform fee per ticket. */
	public static double cardTicketFee;
	/**
	 * The two fees are the only numeric fields, and both are 0.0 until assigned.
	 */
	public static double cardServiceFee;
}
