/*
 * Holds one coupon, and several getters are aliases: getOrderId returns quanNum, getName and
 * getTitle return quanName, and getGoods and getSelectedItem return the combo set by addCombo.
 * addCombo replaces any combo already chosen, so a coupon holds at most one, and passing null
 * clears it.
 */
package com.ralrotec.model;

/**
 * A coupon: its code (quanNum, sent as the order id), name, rule and validity, its status ("1"
 * usable, "2" expired, "3" used), whether it is applied to the current order (checked) and the
 * combo chosen with it. A coupon order's detail adds the show it was used for.
 */
public class Order
{
	public String id;
	public String quanNum;
	public String quanName;
	public String quanRule;
	public String quanValidDate;
	public String description;
	public String startDate;
	public String endDate;
	public String image;
	/** "1" when the coupon can be used. */
	public String valid;
	public String status;
	/**
	 * False by default, so a new coupon starts unapplied.
	 */
	public boolean checked;
	public String extraCode;
	public String cinemaName;
	public String movieName;
	public String showTime;
	public String seatInfo;
	/** The combo chosen with the coupon, or null. */
	public CartItem combo;

	public String getOrderId() {
		return quanNum;
	}

	public void setQuanNum(String quanNum) {
		this.quanNum = quanNum;
	}

	public String getName() {
		return quanName;
	}

	public String getTitle() {
		return quanName;
	}

	public void setQuanName(String quanName) {
		this.quanName = quanName;
	}

	public void setQuanRule(String quanRule) {
		this.quanRule = quanRule;
	}

	/**
	 * Returns quanValidDate, not startDate or endDate.
	 */
	public String getValidDate() {
		return quanValidDate;
	}

	public void setQuanValidDate(String quanValidDate) {
		this.quanValidDate = quanValidDate;
	}

	public void addCombo(CartItem combo) {
		this.combo = combo;
	}

	public CartItem getGoods() {
		return combo;
	}

	public CartItem getSelectedItem() {
		return combo;
	}
}
