/*
 * Holds one seat-map cell as server text. The map reads it through getters, several of which
 * return the same field under display-oriented names. Only status changes after loading, when a
 * seat is picked or released.
 */
package com.ralrotec.model;

/**
 * A cell of the seat map: the seat's ids, row and number, type ("3" lover seat, "4" sweet seat),
 * the couple it is linked to, and its status ("0" free, "10" chosen, "-1" and others taken). A
 * negative seatNo marks an aisle.
 */
public class SeatInfo
{
	public String seatId;
	public String seatNo;
	public String row;
	public String seatNumber;
	/** Row and number as shown, such as "5排8座". */
	public String seatName;
	public String seatType;
	/** Shared by the seats of a couple, "" otherwise. */
	public String linkId = "";
	public String status;

	public String getSeatId() {
		return seatId;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public String getRow() {
		return row;
	}

	/**
	 * Same value as getRow.
	 */
	public String getTopLabel() {
		return row;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	/**
	 * Same value as getSeatNumber.
	 */
	public String getBottomLabel() {
		return seatNumber;
	}

	public String getSeatName() {
		return seatName;
	}

	public String getSeatLabel() {
		return seatName;
	}

	/**
	 * getSeatName, getSeatLabel and getRowAndSeat all return seatName.
	 */
	public String getRowAndSeat() {
		return seatName;
	}

	public String getSeatType() {
		return seatType;
	}

	public String getType() {
		return seatType;
	}

	public String getLinkId() {
		return linkId;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The seat map flips status between "0" and "10" as the user picks and releases seats.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
