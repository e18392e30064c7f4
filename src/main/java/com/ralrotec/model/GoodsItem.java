/*
 * Plain holder; the prices and limit are text, while count is an int that starts at 0 and changes
 * without parsing.
 */
package com.ralrotec.model;

/**
 * Goods a cinema sells with a ticket: what it is, its unit and prices, the most one order may
 * take (limit) and how many are chosen (count).
 */
public class GoodsItem
{
	public String id;
	public String name;
	public String desc;
	public String imageUrl;
	/** Unit word, such as "份". */
	public String unit;
	/** Price per unit charged with the order. */
	public String unitFee;
	/** Price shown in the list. */
	public String price;
	public String limit;
	public int count;
}
