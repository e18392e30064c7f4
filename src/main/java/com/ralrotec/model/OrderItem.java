/*
 * Plain holder for one history row; text fields that are not set stay null, except price and
 * count.
 */
package com.ralrotec.model;

/**
 * A row of the ticket and coupon order history: a coupon order (couponName, couponDesc), a seat
 * order (cinemaName, hallName, seatDesc) or another order with its pay status and validity.
 */
public class OrderItem
{
	public String orderNo;
	public String title;
	public String couponName;
	public String couponDesc;
	public String cinemaName;
	public String hallName;
	public String seatDesc;
	public String ticketInfo;
	/** Status word; a three-character one or one with "失败" shows in red. */
	public String tag;
	/** "0" unpaid. */
	public String payStatus;
	public String validFrom;
	public String validTo;
	public String orderTime;
	/**
	 * price and count start as empty text rather than null, so they can be shown or joined without
	 * a null check.
	 */
	public String price = "";
	public String count = "";
}
