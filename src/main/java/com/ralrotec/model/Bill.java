/*
 * Fields are public and set directly, and the getters only read them. price is text, while
 * ticketPrice and count are ints that need no parsing.
 */
package com.ralrotec.model;

/**
 * A ticket price row of a locked seat order: the ticket name and price, the service fee per seat
 * (price) and the price per seat with that fee (count).
 */
public class Bill
{
	public String ticketName;
	public int ticketPrice;
	public String price;
	public int count;

	public String getTicketName() {
		return ticketName;
	}

	public int getTicketPrice() {
		return ticketPrice;
	}

	public String getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}
}
