/*
 * Order detail held in static fields, so one copy is shared across the whole process. Each new
 * detail query overwrites it, so a screen reading it sees only the order that was queried last.
 * Every value is text, status included.
 */
package com.ralrotec.model;

/**
 * The detail of the ticket order last queried: the show, seats, price and the order status ("0"
 * failed, "1" issued, "2" paid but not issued, "4" refunded) with its text.
 */
public class TicketInfo
{
	public static String movieName;
	public static String cinemaName;
	public static String hallName;
	public static String hallType;
	public static String screenName;
	public static String showDate;
	public static String showTime;
	public static String seats;
	public static String price;
	public static String ticketCount;
	public static String goodsDesc;
	public static String status;
	public static String statusText;
}
