/*
 * Holds one price row behind getters and setters. getDesc, getDescription and describe all return
 * the same desc, and price is reachable both as a public field and through setPrice.
 */
package com.ralrotec.cinemacard.model;

/**
 * A card ticket price for a show: its id and group, ticket type ("0" normal, "1" member, "2"
 * member event), description, price and discount flag, the cash paid per seat, and how many of
 * the order's tickets take it.
 */
public class CardPriceInfo
{
	private String id;
	private String groupId;
	private String ticketType;
	private String desc;
	public String price;
	private String isDiscount;
	private String cash;
	private int count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getDesc() {
		return desc;
	}

	public String getDescription() {
		return desc;
	}

	public String describe() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Parses the stored text on every call: "35.5" gives 35.5, a null price throws
	 * NullPointerException, and text such as "abc" throws NumberFormatException.
	 */
	public double getPrice() {
		return Double.parseDouble(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Takes the count as text and parses it at once, so "2" stores 2. Null or non-numeric text
	 * throws NumberFormatException and leaves the old count unchanged.
	 */
	public void setCount(String count) {
		this.count = Integer.parseInt(count);
	}
}
