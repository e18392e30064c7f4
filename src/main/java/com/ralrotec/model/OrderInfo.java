/*
 * Holds one promotion, and its getters rename fields: getStatus returns the id in orderNo, and
 * getImageUrl returns shopId.
 */
package com.ralrotec.model;

import java.util.ArrayList;

/**
 * A promotion: a banner of the movie and cinema tabs or an event of the events page. orderNo is
 * its id, shopId its image, and it lists the cinemas (Product) and movies (NameValue) it is for.
 */
public class OrderInfo
{
	public long orderNo;
	public String shopId;
	public String shopName;
	public String startTime;
	public String endTime;
	/** "1" shows the join button. */
	public String deliveryTime;
	public String detail;
	/**
	 * Both raw lists start empty rather than null and are not replaced here, so readers can add to
	 * them directly; the code does not fix their element types.
	 */
	public ArrayList items = new ArrayList();
	public ArrayList payments = new ArrayList();

	public long getStatus() {
		return orderNo;
	}

	public String getImageUrl() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public String getDetail() {
		return detail;
	}
}
