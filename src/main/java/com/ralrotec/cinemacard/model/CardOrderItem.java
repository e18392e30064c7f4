/*
 * Plain holder for one order row; every field is public text, read and written directly with no
 * checks.
 */
package com.ralrotec.cinemacard.model;

/**
 * A member card order of the card's records: number, money, status, time, where it came from and
 * its type.
 */
public class CardOrderItem
{
	public String orderNumber;
	public String money;
	public String status;
	public String dateTime;
	public String source;
	public String type;
}
