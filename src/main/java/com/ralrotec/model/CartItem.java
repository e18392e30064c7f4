/*
 * Holds one combo: getGoodsId returns id and getDesc returns part, under the names its readers
 * use.
 */
package com.ralrotec.model;

/**
 * A combo a coupon brings (goods at a set price) and how many sets of it are chosen.
 */
public class CartItem
{
	public String id;
	public String name;
	public String price;
	/** What the combo holds. */
	public String part;
	public int quantity;

	public String getGoodsId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		// Parses price on every call; null or non-numeric text throws.
		return Double.parseDouble(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDesc() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}
}
