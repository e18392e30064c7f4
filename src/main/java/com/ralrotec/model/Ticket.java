/*
 * Serializable record of one bought ticket, passed whole to the detail screen. Four fields
 * (recordId, orderType, recordDate, recordSeq) identify the order when its detail is queried. The
 * rest is display text.
 */
package com.ralrotec.model;

import java.io.Serializable;

/**
 * A bought ticket of the purchase history (the "TicketRecored" extra). recordId, orderType ("1"
 * normal, "2" card), recordDate and recordSeq query its detail.
 */
public class Ticket implements Serializable
{
	public String recordId;
	/**
	 * The only int field; the detail query uses its value as "1" or "2".
	 */
	public int orderType;
	public String recordDate;
	public String recordSeq;
	public String title;
	public String date;
	public String time;
	public String type;
	/** Pickup code. */
	public String code;
	public String count;
	public String price;
	public String remark;
	public String day;
	public String info;

	public String getRecordId() {
		return recordId;
	}

	/**
	 * Same value as getRecordId.
	 */
	public String getRecordKey() {
		return recordId;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getCode() {
		return code;
	}

	public String getPrice() {
		return price;
	}

	public String getInfo() {
		return info;
	}
}
